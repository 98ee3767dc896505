package com.vivo.push.util;

import android.util.Base64;

import java.security.PublicKey;

/**
 * Writes a public key as text.
 */
public final class u {
    private u() {
    }

    public static String a(PublicKey key) {
        return key == null ? null : Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }
}
