/*
 * String helpers: decode bytes as UTF-8, and mask words in log text.
 */
package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

public class StringUtils {
    public static String byte2Str(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    // Keeps the first and the last character of each word and hides the rest.
    public static String anonymizeMessage(String message) {
        if (message == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(message.length());
        int wordStart = 0;
        // The loop runs to message.length() inclusive, so the last word is flushed even when no
        // whitespace follows it.
        for (int i = 0; i <= message.length(); i++) {
            if (i == message.length() || Character.isWhitespace(message.charAt(i))) {
                for (int k = wordStart; k < i; k++) {
                    // Only the first and last characters of each word survive. "hello world"
                    // becomes "h***o w***d", and words of one or two characters stay unchanged.
                    // Runs of whitespace give empty words, which add nothing.
                    sb.append(k == wordStart || k == i - 1 ? message.charAt(k) : '*');
                }
                if (i < message.length()) {
                    sb.append(message.charAt(i));
                }
                wordStart = i + 1;
            }
        }
        return sb.toString();
    }
}
