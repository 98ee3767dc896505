package com.xiaomi.push;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Runs named tasks once after a delay or periodically; one task a name.
public final class k {
    private static volatile k instance;
    private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);
    private final HashMap<String, ScheduledFuture<?>> tasks = new HashMap<>();

    public abstract static class a implements Runnable {
        public abstract String a();
    }

    private k() {
    }

    public static k a(Context context) {
        if (instance == null) {
            synchronized (k.class) {
                if (instance == null) {
                    instance = new k();
                }
            }
        }
        return instance;
    }

    // runs the task once after delay seconds unless a task of its name is waiting
    public synchronized void a(a task, int delay) {
        String id = task.a();
        ScheduledFuture<?> old = tasks.get(id);
        if (old != null && !old.isDone()) {
            return;
        }
        tasks.put(id, executor.schedule(task, delay, TimeUnit.SECONDS));
    }

    // runs the task every interval seconds; false if a task of its name is already there
    public synchronized boolean a(a task, int interval, int delay) {
        String id = task.a();
        ScheduledFuture<?> old = tasks.get(id);
        if (old != null && !old.isDone()) {
            return false;
        }
        tasks.put(id, executor.scheduleAtFixedRate(task, delay, interval, TimeUnit.SECONDS));
        return true;
    }

    public synchronized void a(String id) {
        ScheduledFuture<?> old = tasks.remove(id);
        if (old != null) {
            old.cancel(false);
        }
    }
}
