/*
 * Final output for one formatted log line at a given severity and tag.
 */
package com.getui.gtc.base.log;

public interface ILogDestination {
    void log(int severity, String tag, String message);
}
