/*
 * A static front for one Logger, created through the holder class on first use, with logcat output
 * turned off. The many entry points reduce to three levels. The log, debug, logInfo and logMessage
 * string forms go to d. log, debug and warn with a Throwable, and logWarn, go to w. Every
 * logError, error, logException and logThrowable call goes to e.
 */
package com.getui.gtc.util.log;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

/**
 * 核心模块日志
 */
public final class CoreLogger {
    public static final class SingletonHolder {
        private static final CoreLogger instance = new CoreLogger();

        public static CoreLogger getInstance() {
            return instance;
        }
    }

    public final Logger logger;

    private CoreLogger() {
        // Built on first access, so GtcProvider must return a context by the time anything is
        // logged.
        logger = new Logger(GtcProvider.context());
        logger.setLogcatEnable(false);
        logger.setStackOffset(1);
    }

    private static Logger logger() {
        return SingletonHolder.getInstance().logger;
    }

    public static void log(String message) {
        logger().d(message);
    }

    public static void log(Throwable e) {
        logger().w(e);
    }

    public static void debug(String message) {
        logger().d(message);
    }

    public static void debug(Throwable e) {
        logger().w(e);
    }

    public static void logInfo(String message) {
        logger().d(message);
    }

    public static void logMessage(String message) {
        logger().d(message);
    }

    public static void logWarn(String message) {
        logger().w(message);
    }

    public static void warn(Throwable e) {
        logger().w(e);
    }

    public static void logError(String message) {
        logger().e(message);
    }

    public static void logError(Throwable e) {
        logger().e(e);
    }

    public static void error(Throwable e) {
        logger().e(e);
    }

    public static void logException(Throwable e) {
        logger().e(e);
    }

    public static void logThrowable(Throwable e) {
        logger().e(e);
    }
}
