// Watches a packet sent with retry: its answer is due delaySeconds after sending, else its address counts as failed.
package com.igexin.push.transport;

import com.igexin.alarm.Task;
import com.igexin.base.core.scheduler.job.TaskCallback;
import com.igexin.push.connection.ConnectionManager;

import java.util.concurrent.TimeUnit;

public final class SendCallback implements TaskCallback {
    @Override
    public final boolean isDue(long now, Task task) {
        return timeUntilDue(now, task) <= 0L;
    }

    @Override
    public final long timeUntilDue(long now, Task task) {
        return task.startTime + TimeUnit.SECONDS.toMillis(task.delaySeconds) - now;
    }

    @Override
    public final void onDue() {
        ConnectionManager.getInstance().getAddress().pause();
    }
}
