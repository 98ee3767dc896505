/*
 * One background thread runs both one-shot and repeated tasks, so no two tasks run at the same
 * time and each waits for the one before.
 */
package com.getui.gtc.base.util;

import com.getui.gtc.collect.ScheduledTask;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务队列：一次性任务立即执行，定时任务按间隔反复执行
 */
public final class ScheduleQueue {
    private static final ScheduleQueue instance = new ScheduleQueue();
    /**
     * One core thread, so a slow task delays all the others.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    public static ScheduleQueue getInstance() {
        return instance;
    }

    public void addSchedule(Runnable runnable) {
        executor.execute(runnable);
    }

    public void addSchedule(final ScheduledTask task, long periodMillis) {
        // Fixed delay counts from the end of each run: with a period of 60000 and a 5-second task,
        // runs start 65 seconds apart, and the first run waits one full period.
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable ignored) {
                    // a failed round must not cancel the next ones
                }
            }
        }, periodMillis, periodMillis, TimeUnit.MILLISECONDS);
    }
}
