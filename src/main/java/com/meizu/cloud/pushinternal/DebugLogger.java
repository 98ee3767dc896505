/*
 * Forwards each level's call, with its tag and message, to the PushLogger singleton, so callers
 * need no logger instance; the three-argument e() also passes the throwable on.
 */
package com.meizu.cloud.pushinternal;

import com.meizu.cloud.pushsdk.common.PushLogger;

/**
 * Static face of the push SDK's file logger.
 */
public class DebugLogger {

    public static void i(String tag, String message) {
        PushLogger.getInstance().info(tag, message);
    }

    public static void d(String tag, String message) {
        PushLogger.getInstance().debug(tag, message);
    }

    public static void e(String tag, String message) {
        PushLogger.getInstance().error(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        PushLogger.getInstance().error(tag, message, throwable);
    }
}
