// The log tag of the push core's handlers and actions.
package com.igexin.push.config;

public final class LogTag {
    public static final String LOG_TAG = "GtPush|";

    private LogTag() {
    }
}
