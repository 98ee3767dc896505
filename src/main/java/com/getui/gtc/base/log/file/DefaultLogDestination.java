/*
 * Writes each line to logcat at the given severity and tag through Log.println.
 */
package com.getui.gtc.base.log.file;

import android.util.Log;

import com.getui.gtc.base.log.ILogDestination;

/**
 * 输出到 logcat
 */
public final class DefaultLogDestination implements ILogDestination {
    @Override
    public void log(int severity, String tag, String message) {
        Log.println(severity, tag, message);
    }
}
