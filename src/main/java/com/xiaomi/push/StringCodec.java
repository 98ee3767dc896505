/*
 * Converts between String and UTF-8 bytes in both directions, passing null through as null instead
 * of throwing.
 */
package com.xiaomi.push;

import java.nio.charset.StandardCharsets;

public final class StringCodec {
    public static byte[] toBytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    public static String fromBytes(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
