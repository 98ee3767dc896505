package com.igexin.base.core.scheduler.job;

// Something the scheduler hands to its handlers: a decoded message, an event, or a task that has ended.
public interface Job {
    // Negative kinds are tasks, which are released once a handler took them.
    int getKind();

    // The id of the handler the job is meant for; 0 offers it to every handler until one takes it.
    default long getHandlerId() {
        return 0;
    }

    // A stopped job is no longer handed to the handlers.
    default boolean isStopped() {
        return false;
    }

    // Told while the job waits (false) and while it is being handed out (true); jobs that keep no such state ignore it.
    default void setBusy(boolean busy) {
    }
}
