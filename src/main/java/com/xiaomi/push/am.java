/*
 * Builds random strings from 62 letters and digits; each character is drawn on its own from one
 * shared SecureRandom.
 */
package com.xiaomi.push;

import java.security.SecureRandom;

public final class am {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom random = new SecureRandom();

    // a random id of the given length
    public static String a(int length) {
        // A length of zero gives an empty string; a negative length throws here.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
