/*
 * Logging facade for the device code: one Logger built from GtcProvider.context(), with its own
 * tag and file-name suffix, logcat output off, and file output governed by a property. The holder
 * class creates the instance the first time a static log method runs, so that first call needs
 * GtcProvider's context to be available.
 */
package com.getui.gtc.dim.device2;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class DimLogger {
    private Logger logger;

    private DimLogger() {
        this.logger = new Logger(GtcProvider.context());
        this.logger.setGlobalTag(Hdbf8abc0._se_v1("").intern());
        this.logger.setFileEnableProperty(Hdbf8abc0._se_v1("").intern());
        this.logger.setLogcatEnable(false);
        this.logger.setLogFileNameSuffix(Hdbf8abc0._se_v1("").intern());
        this.logger.setStackOffset(1);
    }

    /**
     * The byte is unused; this public constructor only runs the private setup.
     */
    public DimLogger(byte marker) {
        this();
    }

    public static final class InstanceHolder {
        private static DimLogger instance = new DimLogger((byte)0);

        public static DimLogger getInstance() {
            return instance;
        }
    }

    public static void debug(String singleText) {
        InstanceHolder.getInstance().logger.d(singleText);
    }

    public static void warn(Throwable e) {
        InstanceHolder.getInstance().logger.w(e);
    }

    public static void warnMessage(String msg) {
        InstanceHolder.getInstance().logger.w(msg);
    }

    public static void error(Throwable e) {
        InstanceHolder.getInstance().logger.e(e);
    }
}
