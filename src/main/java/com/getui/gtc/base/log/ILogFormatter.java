/*
 * Formats one log call, with an optional throwable, and hands it on.
 */
package com.getui.gtc.base.log;

public interface ILogFormatter {
    void log(int priority, String tag, String message, Throwable throwable);
}
