package com.igexin.base.core.task.handler;

import com.igexin.alarm.Task;

// Creates the tasks for the urls it accepts and tells their type.
public interface TaskHandler {
    byte getType(Task task);

    Task createTask(Object urlObject, Object codecObject);

    boolean accepts(Task task);
}
