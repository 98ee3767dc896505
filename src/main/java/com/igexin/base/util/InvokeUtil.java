package com.igexin.base.util;

import android.app.Application;
import android.content.Context;

// Reflection helpers.
public final class InvokeUtil {
    private InvokeUtil() {
    }

    // The running application's context, taken from the process's activity thread; null when none can be had.
    public static Context findAppContext() {
        try {
            Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Application) application;
        } catch (Throwable e) {
            return null;
        }
    }
}
