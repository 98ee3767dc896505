/*
 * When run, asks the stats manager's perf listener to upload its cached files, then records the
 * current time under this task's name through at; if the upload throws, no time is recorded.
 */
package com.xiaomi.push;

import android.content.Context;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.xiaomi.stats.manager.StatsManager;

// sends the cached perf files and notes the time it ran
public final class ao extends k.a {
    private final Context context;

    public ao(Context context) {
        this.context = context;
    }

    @Override
    public String a() {
        return Hdbf8abc0._se_v1("").intern();
    }

    @Override
    public void run() {
        StatsManager.getInstance(context).perfListener.uploadCachedFiles();
        at.a(context).a(Hdbf8abc0._se_v1("").intern(), a(), System.currentTimeMillis());
    }
}
