/*
 * Provides one shared Logger for the dyc code, configured once with a global tag, a file-enable
 * property, a log file name suffix and logcat output turned off. The instance is created when
 * LoggerHolder is first initialized. GtcProvider.context() is read at that moment, on the first
 * call to any static helper here.
 */
package com.getui.gtc.dyc.log;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public class DycLogger {

    private Logger logger;

    private DycLogger() {
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag(Hdbf8abc0._se_v1("").intern());
        logger.setFileEnableProperty(Hdbf8abc0._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(Hdbf8abc0._se_v1("").intern());
        logger.setStackOffset(1);
    }

    public static class LoggerHolder {
        /**
         * Created during LoggerHolder class initialization, which the JVM runs once and under its
         * class-init lock.
         */
        private static DycLogger instance = new DycLogger();

        public static DycLogger getInstance() {
            return instance;
        }
    }

    public static Logger getLogger() {
        return DycLogger.LoggerHolder.getInstance().logger;
    }

    public static void logError(String msg) {
        DycLogger.LoggerHolder.getInstance().logger.e(msg);
    }

    public static void logWarning(Throwable tr) {
        DycLogger.LoggerHolder.getInstance().logger.w(tr);
    }

    public static void logException(Throwable tr) {
        DycLogger.LoggerHolder.getInstance().logger.e(tr);
    }
}
