package com.igexin.base.core.scheduler.job;

// Something that follows a scheduled task; the task keeps it along with its priority.
public interface TaskListener {
}
