/*
 * Writes each message to logcat under a prefixed tag, then repeats the same call on an optional
 * next printer, forming a chain.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

public class LogPrinter implements b
{
    /**
     * Null ends the chain.
     */
    public b next;

    @Override
    public void a(String header, int level, String tag, String message)
    {
        Log.println(level, Hdbf8abc0._se_v1("").intern() + tag, message);
        if (next != null)
        {
            next.a(header, level, tag, message);
        }
    }

    @Override
    public void a(Context context, String tag)
    {
        if (next != null)
        {
            next.a(context, tag);
        }
    }
}
