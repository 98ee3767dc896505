package com.igexin.base.core.scheduler.job;

// One of the scheduler's handlers, known by its id: it is offered the jobs and tells whether it took one.
public interface TaskHandler {
    long getId();

    boolean handle(Job job);
}
