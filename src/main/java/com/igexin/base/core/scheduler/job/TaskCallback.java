package com.igexin.base.core.scheduler.job;

import com.igexin.alarm.Task;

// Watches a task that waits for something (a sent packet for its answer): whether its time is up, how long is left,
// and what to do once it is up.
public interface TaskCallback {
    boolean isDue(long now, Task task);

    long timeUntilDue(long now, Task task);

    void onDue();
}
