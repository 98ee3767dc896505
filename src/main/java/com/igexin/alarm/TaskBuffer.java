package com.igexin.alarm;

import com.igexin.base.core.scheduler.job.Job;

import java.util.concurrent.ConcurrentLinkedQueue;

// The jobs waiting to be handed to the scheduler's handlers, in the order they came.
public final class TaskBuffer extends ConcurrentLinkedQueue<Job> {
    // Drops the waiting jobs; the tasks among them are released, as they will not be handled.
    public void reset() {
        Job job;
        while ((job = poll()) != null) {
            if (job instanceof Task) {
                ((Task) job).release();
            }
        }
    }
}
