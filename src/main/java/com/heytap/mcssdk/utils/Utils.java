/*
 * Parses decimal text to an int, logging and returning 0 when parsing fails; null also gives 0.
 */
package com.heytap.mcssdk.utils;

public final class Utils {
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            LogUtil.logError("parseInt: " + e.getMessage());
            return 0;
        }
    }
}
