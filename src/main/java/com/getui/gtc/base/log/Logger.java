/*
 * Module logger that sends each call two ways: to logcat through a simple formatter while logcat
 * output is on, and to a detailed formatter that writes a log file when the LogController allows
 * the severity. The file formatter is handed to the controller, so file output only happens
 * through controller.log. The setters change the shared tag, file name and stack depth, so they
 * belong before logging starts.
 */
package com.getui.gtc.base.log;

import android.content.Context;
import android.util.Log;

import com.getui.gtc.base.log.control.LogController;
import com.getui.gtc.base.log.file.DefaultLogDestination;
import com.getui.gtc.base.log.file.FileLogDestination;
import com.getui.gtc.base.log.format.DetailedLogFormatter;
import com.getui.gtc.base.log.format.SimpleLogFormatter;

import java.io.File;

/**
 * 模块日志：受开关控制写入加密文件，可选输出到 logcat
 */
public final class Logger {
    private final FileLogDestination fileDestination;
    private final DetailedLogFormatter fileFormatter;
    private final SimpleLogFormatter logcatFormatter;
    private final LogController controller;
    /**
     * On by default; the file side is governed separately by the controller.
     */
    private boolean logcatEnable = true;

    public Logger(Context context) {
        fileDestination = new FileLogDestination(context);
        fileFormatter = new DetailedLogFormatter(context, fileDestination);
        logcatFormatter = new SimpleLogFormatter(new DefaultLogDestination());
        controller = new LogController(context, fileFormatter);
    }

    public void setGlobalTag(String tag) {
        fileFormatter.tag = tag;
        logcatFormatter.tag = tag;
    }

    public void setFileEnableProperty(String key) {
        controller.loadConfig(key);
    }

    public void setLogFileNameSuffix(String suffix) {
        // Appends on every call, so two calls with "_a" give a name ending "_a_a"; the file stays
        // in the same folder.
        fileDestination.fileName = fileDestination.fileName + suffix;
        fileDestination.logFile = new File(fileDestination.logFile.getParentFile(), fileDestination.fileName);
    }

    public void setLogcatEnable(boolean enable) {
        logcatEnable = enable;
    }

    // frames between the caller and Logger's own methods
    public void setStackOffset(int offset) {
        // Adds to the current depth rather than setting it, so repeated calls accumulate.
        fileFormatter.stackDepth += offset;
        logcatFormatter.stackDepth += offset;
    }

    public void d(String message) {
        log(Log.DEBUG, message, null);
    }

    public void w(String message) {
        log(Log.WARN, message, null);
    }

    public void w(Throwable e) {
        // The message is null here, so the throwable alone carries the text.
        log(Log.WARN, null, e);
    }

    public void e(String message) {
        log(Log.ERROR, message, null);
    }

    public void e(Throwable e) {
        log(Log.ERROR, null, e);
    }

    public void e(String message, Throwable e) {
        log(Log.ERROR, message, e);
    }

    private void log(int severity, String message, Throwable e) {
        if (logcatEnable) {
            logcatFormatter.log(severity, null, message, e);
        }
        if (controller.isLoggable(severity, null)) {
            controller.log(severity, null, message, e);
        }
    }
}
