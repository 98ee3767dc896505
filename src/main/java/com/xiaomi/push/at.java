/*
 * Reads and writes per-task timestamps in private SharedPreferences files named by the caller,
 * keyed by task name, through one instance per process.
 */
package com.xiaomi.push;

import android.content.Context;

// Keeps the time each named task last ran.
public final class at {
    private static volatile at instance;
    private final Context context;

    private at(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is kept.
     */
    public static at a(Context context) {
        if (instance == null) {
            synchronized (at.class) {
                if (instance == null) {
                    instance = new at(context);
                }
            }
        }
        return instance;
    }

    public long a(String preferenceName, String taskName) {
        // Returns 0 when nothing has been recorded for the task.
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getLong(taskName, 0L);
    }

    public void a(String preferenceName, String taskName, long time) {
        context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().putLong(taskName, time).apply();
    }
}
