/*
 * Wraps a destination so that a null target is skipped and any Throwable it throws, errors
 * included, is swallowed, letting callers log without their own checks.
 */
package com.getui.gtc.base.log.util;

import com.getui.gtc.base.log.ILogDestination;

/**
 * 保护日志输出：目标为空或出错时不影响调用方
 */
public final class DestinationWrapper {
    public static ILogDestination wrap(final ILogDestination destination) {
        return new ILogDestination() {
            @Override
            public void log(int severity, String tag, String message) {
                try {
                    if (destination != null) {
                        destination.log(severity, tag, message);
                    }
                } catch (Throwable ignored) {
                }
            }
        };
    }
}
