/*
 * Each call to b overwrites launchTime with the current wall-clock milliseconds, so it holds the
 * latest call's time.
 */
package com.tencent.bugly.crashreport.biz;

import android.content.Context;

import com.tencent.bugly.BuglyStrategy;

// the app's launches
public final class f {
    public static long launchTime;

    public static void b(Context context, BuglyStrategy strategy) {
        launchTime = System.currentTimeMillis();
    }
}
