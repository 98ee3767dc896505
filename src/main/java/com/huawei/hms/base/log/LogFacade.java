/*
 * Filters log calls by a minimum priority, builds a LogRecord for each accepted message and hands
 * the rendered header and body to one shared LogPrinter. init sets the threshold and the module
 * name written into record headers; before it runs the threshold is INFO and the module name is
 * null.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

public class LogFacade
{
    /**
     * Static, so every LogFacade instance writes through the same printer.
     */
    public static final b delegate = new LogPrinter();

    /**
     * Priorities below this are dropped; the INFO default filters out DEBUG and VERBOSE.
     */
    public int level = Log.INFO;

    public String tag;

    public void init(final Context context, final int level0, final String tag0)
    {
        level = level0;
        tag = tag0;
        // LogPrinter only forwards the context to its next printer, so with no next printer this
        // call has no effect.
        delegate.a(context, Hdbf8abc0._se_v1("").intern());
    }

    public boolean isLoggable(int level)
    {
        // For example, with the INFO threshold (4), WARN (5) passes and DEBUG (3) is rejected.
        return level >= this.level;
    }

    public final LogRecord newRecord(final int level, final String tag, final String msg, final Throwable tr)
    {
        // Index 8 picks the frame of the current thread's stack trace whose file and line go into
        // the header; this.tag fills the module slot and the tag argument fills the tag slot.
        return new LogRecord(8, this.tag, level, tag).append(msg).appendThrowable(tr);
    }

    public void printLog(final int level, final String tag, final String msg)
    {
        if (isLoggable(level))
        {
            final LogRecord rec = newRecord(level, tag, msg, null);
            // LogPrinter prints only the raw msg under its tag and passes the header-plus-body
            // string on to its next printer.
            delegate.a(rec.buildHeader() + rec.buildMessage(), level, tag, msg);
        }
    }

    public void printInfo(final String tag, final String msg)
    {
        // No isLoggable check here, so info output appears even when the threshold is set above
        // INFO.
        final LogRecord rec = newRecord(Log.INFO, tag, msg, null);
        delegate.a(rec.buildHeader() + '\n' + rec.buildMessage(), Log.INFO, tag, msg);
    }

    public void printThrowable(final int level, final String tag, final String msg, final Throwable tr)
    {
        if (isLoggable(level))
        {
            final LogRecord rec = newRecord(level, tag, msg, tr);
            // The printed text gets the stack trace appended after a newline, separately from the
            // trace already in the record body.
            delegate.a(rec.buildHeader() + rec.buildMessage(), level, tag, msg + '\n' + Log.getStackTraceString(tr));
        }
    }
}
