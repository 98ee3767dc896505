package com.vivo.push.util;

import com.vivo.push.keystore.KeyStoreSigner;

import java.security.PublicKey;

/**
 * Checks a signature the way the app's signer does.
 */
public final class EncodeUtils {
    private EncodeUtils() {
    }

    public static boolean verify(byte[] content, PublicKey key, byte[] signature) {
        return new KeyStoreSigner(null).verify(content, key, signature);
    }
}
