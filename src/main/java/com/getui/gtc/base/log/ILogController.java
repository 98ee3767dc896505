/*
 * Decides by severity and tag whether a message is logged, then logs it.
 */
package com.getui.gtc.base.log;

public interface ILogController {
    boolean isLoggable(int severity, String tag);

    void log(int severity, String tag, String message, Throwable e);
}
