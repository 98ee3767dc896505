package com.vivo.push.keystore;

/**
 * Holds a key kept in the platform's key store.
 */
public interface KeyHolder {
}
