// Something the push core hands its events to (decoded messages and the connection's events), told when it starts and stops.
package com.igexin.push.control;

import com.igexin.base.core.scheduler.job.Job;
import com.igexin.base.core.scheduler.job.TaskHandler;

// As one of the scheduler's handlers, it is offered every job as an event.
public interface EventListener extends TaskHandler {
    void onStart();

    // Returns whether the event was taken.
    boolean onEvent(Object event);

    void onStop();

    @Override
    default long getId() {
        return getClass().getName().hashCode();
    }

    @Override
    default boolean handle(Job job) {
        return onEvent(job);
    }
}
