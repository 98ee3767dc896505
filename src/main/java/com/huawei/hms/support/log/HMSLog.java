/*
 * Sends error messages, with their tag, at Android's ERROR level through one shared LogFacade.
 */
package com.huawei.hms.support.log;

import android.util.Log;

import com.huawei.hms.base.log.LogFacade;

public class HMSLog {
    private static final LogFacade LOG = new LogFacade();

    public static void e(String tag, String message) {
        LOG.printLog(Log.ERROR, tag, message);
    }
}
