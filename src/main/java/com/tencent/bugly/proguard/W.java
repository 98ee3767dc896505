/*
 * Runs SDK tasks on one shared scheduled pool with three core threads.
 */
package com.tencent.bugly.proguard;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// the worker thread of the SDK
public final class W {
    private static final W instance = new W();
    private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(3);

    public static W c() {
        return instance;
    }

    public boolean a(Runnable task) {
        return a(task, 0L);
    }

    /**
     * The delay is in milliseconds; a null task is refused with false, otherwise the task is
     * queued and true is returned at once.
     */
    public boolean a(Runnable task, long delay) {
        if (task == null) {
            return false;
        }
        executor.schedule(task, delay, TimeUnit.MILLISECONDS);
        return true;
    }
}
