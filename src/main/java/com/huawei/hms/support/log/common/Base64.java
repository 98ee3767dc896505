package com.huawei.hms.support.log.common;

public class Base64 {
    // Throws IllegalArgumentException for text that is not Base64.
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
