package com.getui.gtc.base.util;

import android.app.Application;

import com.getui.gtc.base.GtcProvider;

public final class CommonUtil {
    // the main process carries the package name as its process name
    public static boolean isMainProcess() {
        if (GtcProvider.context() == null) {
            return false;
        }
        String name = Application.getProcessName();
        return name == null || name.equals(GtcProvider.context().getPackageName());
    }
}
