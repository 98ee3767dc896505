/*
 * Wraps a formatter so that a null formatter is skipped and any Throwable it throws, errors
 * included, is swallowed, letting callers log without their own checks.
 */
package com.getui.gtc.base.log.wrapper;

import com.getui.gtc.base.log.ILogFormatter;

/**
 * 保护日志格式化：格式化器为空或出错时不影响调用方
 */
public final class FormatterWrapper {
    public static ILogFormatter wrap(final ILogFormatter formatter) {
        return new ILogFormatter() {
            @Override
            public void log(int priority, String tag, String message, Throwable throwable) {
                try {
                    if (formatter != null) {
                        formatter.log(priority, tag, message, throwable);
                    }
                } catch (Throwable ignored) {
                }
            }
        };
    }
}
