/*
 * Prints lines through Android's Log under the tag held in b. Stack traces and debug lines print
 * only while c is true; info, warning and error lines print whenever the format is non-null. Each
 * call returns whether it printed.
 */
package com.tencent.bugly.proguard;

import android.util.Log;

// the log; c turns the debug lines on
public final class X {
    public static String b = "CrashReport";
    public static boolean c = false;

    private static boolean print(int priority, String format, Object... args) {
        if (format == null) {
            return false;
        }
        // Formatting happens only when arguments are given, so a message with a lone percent sign
        // and no arguments prints as is instead of throwing.
        String message = args == null || args.length == 0 ? format : String.format(format, args);
        Log.println(priority, b, message);
        return true;
    }

    public static boolean a(Throwable throwable) {
        if (!c) {
            return false;
        }
        return print(Log.WARN, Log.getStackTraceString(throwable));
    }

    public static boolean b(Throwable throwable) {
        if (!c) {
            return false;
        }
        return print(Log.ERROR, Log.getStackTraceString(throwable));
    }

    public static boolean b(String format, Object... args) {
        return c && print(Log.DEBUG, format, args);
    }

    public static boolean c(String format, Object... args) {
        return print(Log.INFO, format, args);
    }

    public static boolean d(String format, Object... args) {
        return print(Log.WARN, format, args);
    }

    public static boolean e(String format, Object... args) {
        return print(Log.ERROR, format, args);
    }
}
