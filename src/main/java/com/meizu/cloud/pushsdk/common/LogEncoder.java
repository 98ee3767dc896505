package com.meizu.cloud.pushsdk.common;

import android.util.Base64;

/**
 * Encodes a log line: its bytes are mixed with the key's bytes and written as Base64.
 */
class LogEncoder {
    private final byte[] key;

    LogEncoder(String key) {
        this.key = key.getBytes();
    }

    String encode(byte[] data) {
        byte[] mixed = new byte[data.length];
        for (int index = 0; index < data.length; index++) {
            mixed[index] = key.length == 0 ? data[index] : (byte) (data[index] ^ key[index % key.length]);
        }
        return Base64.encodeToString(mixed, Base64.NO_WRAP);
    }
}
