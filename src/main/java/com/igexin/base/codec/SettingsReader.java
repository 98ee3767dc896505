// Text helpers for the SDK's settings: digests used as ids and keys, new ids, and stored values read back.
package com.igexin.base.codec;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public final class SettingsReader {
    private SettingsReader() {
    }

    // The MD5 of the text as 32 lowercase hex digits.
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    // A new id, unique to this install: 32 hex digits.
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // The bytes that the Base64 data stands for; null when it is not Base64.
    public static byte[] decodeBytes(byte[] data) {
        try {
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    // The text that the Base64 value stands for, or the default when there is none or it is not Base64.
    public static String decodeString(String value, String defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        byte[] decoded = decodeBytes(value.getBytes(StandardCharsets.UTF_8));
        return decoded == null ? defaultValue : new String(decoded, StandardCharsets.UTF_8);
    }

    // The value, or the default when it is not set.
    public static String getString(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    // Whether the two values are the same, two unset values included.
    public static boolean isSame(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
