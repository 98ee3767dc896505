/*
 * Wraps android.util.Log. Debug lines, through debug, d or log, are written only while the flag
 * set by setDebug is on, while info, warn and error lines are always written. Overloads that take
 * a Context use its package name as the tag. logInfo, logWithContext, logError and the one-letter
 * methods pass straight through to these.
 */
package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

/**
 * The push SDK's log: debug lines only while debugging is on; lines about a context carry its package name.
 */
public final class PushLogger {
    /**
     * Volatile, so a setDebug call on one thread is seen by logging calls on other threads without
     * locking.
     */
    private static volatile boolean debug;

    private PushLogger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void debug(String tag, String message) {
        if (debug) {
            // String.valueOf, used by every method here, logs a null message as the text null.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void a(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    public static void b(String tag, String message) {
        warn(tag, message);
    }

    public static void info(Context context, String message) {
        info(context.getPackageName(), message);
    }

    public static void logInfo(Context context, String message) {
        info(context, message);
    }

    public static void logWithContext(Context context, String message) {
        info(context, message);
    }

    public static void warn(Context context, String message) {
        warn(context.getPackageName(), message);
    }

    public static void c(Context context, String message) {
        warn(context, message);
    }

    public static void error(Context context, String message) {
        error(context.getPackageName(), message);
    }

    public static void logError(Context context, String message) {
        error(context, message);
    }
}
