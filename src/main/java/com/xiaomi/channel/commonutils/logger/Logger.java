/*
 * Writes log lines under the fixed tag MiPushStats: plain messages at info level, throwables and
 * warnings at warning level, and logException and logError at error level.
 */
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public final class Logger {
    private static final String TAG = "MiPushStats";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    /**
     * Logs only the throwable's stack trace, with no message.
     */
    public static void log(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public static void log(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
