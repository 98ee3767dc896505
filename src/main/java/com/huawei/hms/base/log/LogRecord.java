/*
 * Holds one log entry: the constructor records time, thread id, process id and the caller's file
 * and line, and append accumulates the body. buildHeader renders a bracketed header with time,
 * level name, tag, module, pid:thread and file:line; buildMessage renders the space-prefixed body,
 * and toString joins both.
 */
package com.huawei.hms.base.log;

import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogRecord
{
    public final StringBuilder message = new StringBuilder();

    public long timeMillis = 0;

    public int level;

    public int pid;

    public int lineNumber;

    public long threadId = 0;

    public int stackDepth;

    public String fileName;

    public String moduleName;

    /**
     * Kept when the constructor receives a null tag.
     */
    public String tag = Hdbf8abc0._se_v1("").intern();

    public LogRecord(int stackDepth, String moduleName, int level, String tag)
    {
        this.stackDepth = stackDepth;
        this.moduleName = moduleName;
        this.level = level;
        if (tag != null)
        {
            this.tag = tag;
        }
        // Capturing in the constructor means time and caller reflect creation, not formatting.
        capture();
    }

    public <T> LogRecord append(T data)
    {
        message.append(data);
        return this;
    }

    public LogRecord appendThrowable(Throwable t)
    {
        // Log.getStackTraceString gives an empty string for a null throwable, so only the newline
        // is added.
        return append('\n').append(Log.getStackTraceString(t));
    }

    public String buildHeader()
    {
        final StringBuilder sb = new StringBuilder();
        formatHeader(sb);
        return sb.toString();
    }

    public String buildMessage()
    {
        final StringBuilder sb = new StringBuilder();
        appendMessage(sb);
        return sb.toString();
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        formatHeader(sb);
        appendMessage(sb);
        return sb.toString();
    }

    public static String levelName(int level)
    {
        switch (level)
        {
            case Log.DEBUG:
                return Hdbf8abc0._se_v1("").intern();
            case Log.INFO:
                return Hdbf8abc0._se_v1("").intern();
            case Log.WARN:
                return Hdbf8abc0._se_v1("").intern();
            case Log.ERROR:
                return Hdbf8abc0._se_v1("").intern();
            default:
                // Other priorities, such as VERBOSE (2) or ASSERT (7), print as their number.
                return String.valueOf(level);
        }
    }

    // Records time, thread, process and the source position of the stack frame at stackDepth
    public final LogRecord capture()
    {
        timeMillis = System.currentTimeMillis();
        Thread thread = Thread.currentThread();
        threadId = thread.getId();
        pid = android.os.Process.myPid();
        StackTraceElement[] trace = thread.getStackTrace();
        // With a shallower stack, fileName stays null and lineNumber stays 0, so the header shows
        // null:0.
        if (trace.length > stackDepth)
        {
            StackTraceElement frame = trace[stackDepth];
            fileName = frame.getFileName();
            lineNumber = frame.getLineNumber();
        }
        return this;
    }

    public final StringBuilder formatHeader(StringBuilder sb)
    {
        // A new formatter per call means no formatter state is shared between records.
        SimpleDateFormat format = new SimpleDateFormat(Hdbf8abc0._se_v1("").intern(), Locale.getDefault());
        sb.append('[')
                .append(format.format(timeMillis))
                .append(' ')
                .append(levelName(level))
                .append('/');
        sb.append(tag)
                .append('/');
        sb.append(moduleName).append(' ').append(pid).append(':').append(threadId).append(' ').append(fileName).append(':').append(lineNumber).append(']');
        return sb;
    }

    public final StringBuilder appendMessage(StringBuilder sb)
    {
        // The leading space separates the body from the header's closing bracket.
        sb.append(' ').append(message.toString());
        return sb;
    }
}
