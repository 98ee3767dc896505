/*
 * Keeps one shared instance, built by the first call; later calls return it and ignore their
 * arguments. Loading schedules a task on W's pool, after the given delay in milliseconds, that
 * replaces the map with J's decoded type-2 entries.
 */
package com.tencent.bugly.crashreport.common.strategy;

import android.content.Context;

import com.tencent.bugly.a;
import com.tencent.bugly.proguard.J;
import com.tencent.bugly.proguard.W;

import java.util.List;
import java.util.Map;

// the strategy: loaded from the store after the app's report delay
public final class c {
    private static c instance;
    private final Context context;
    private final List<a> modules;
    public Map<String, byte[]> strategy;

    private c(Context context, List<a> modules) {
        this.context = context;
        this.modules = modules;
    }

    public static synchronized c a(Context context, List<a> modules) {
        if (instance == null) {
            instance = new c(context, modules);
        }
        return instance;
    }

    public void a(long delay) {
        W.c().a(new Runnable() {
            @Override
            public void run() {
                // The map stays null until this task first runs.
                strategy = J.a(context, modules).a(2, null, true);
            }
        }, delay);
    }
}
