/*
 * Each public method picks a logcat priority and passes the tag and the message to println. The
 * overloads that take a format and arguments first build the text with format(). The Throwable
 * overload appends the stack trace.
 */
package com.huawei.hms.framework.common;

import android.util.Log;

import java.util.Locale;

/**
 * Log facade of the network framework: writes to logcat, formatting the message with its arguments.
 */
public class Logger {
    public static void v(String tag, Object msg) {
        println(Log.VERBOSE, tag, msg);
    }

    /**
     * Format is done with Locale.ROOT, so numbers come out the same on every device locale.
     */
    public static void v(String tag, String format, Object... args) {
        println(Log.VERBOSE, tag, format(format, args));
    }

    public static void d(String tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String format, Object... args) {
        println(Log.DEBUG, tag, format(format, args));
    }

    public static void i(String tag, Object msg) {
        println(Log.INFO, tag, msg);
    }

    public static void i(String tag, String format, Object... args) {
        println(Log.INFO, tag, format(format, args));
    }

    public static void w(String tag, Object msg) {
        println(Log.WARN, tag, msg);
    }

    public static void w(String tag, String format, Object... args) {
        println(Log.WARN, tag, format(format, args));
    }

    /**
     * A call with a Throwable as the only extra argument binds here rather than to the varargs
     * form, so the stack trace follows the message on a new line.
     */
    public static void w(String tag, String msg, Throwable tr) {
        println(Log.WARN, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void e(String tag, Object msg) {
        println(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String format, Object... args) {
        println(Log.ERROR, tag, format(format, args));
    }

    /**
     * A null format gives null, which println writes as "null". A bad pattern or missing argument,
     * such as "%d" with a String, throws an IllegalFormatException, and the raw format text is
     * logged instead.
     */
    private static String format(String format, Object... args) {
        if (format == null) {
            return null;
        }
        try {
            return String.format(Locale.ROOT, format, args);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }

    private static void println(int priority, String tag, Object msg) {
        // A null tag becomes "", and any message object is turned into text with String.valueOf,
        // so null messages never reach Log.println.
        Log.println(priority, tag == null ? "" : tag, String.valueOf(msg));
    }
}
