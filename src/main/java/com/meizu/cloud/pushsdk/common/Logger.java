/*
 * Leveled logging contract with a settable log path, a debug switch, and a flush whose flag
 * chooses asynchronous writing.
 */
package com.meizu.cloud.pushsdk.common;

public interface Logger {

    void setLogPath(String logPath);

    boolean isDebug();

    void setDebug(boolean enabled);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable throwable);

    void flush(boolean async);
}
