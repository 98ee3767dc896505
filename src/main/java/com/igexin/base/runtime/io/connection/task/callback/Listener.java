package com.igexin.base.runtime.io.connection.task.callback;

import com.igexin.alarm.Task;

// Told by the sender about each task it sends and how the sender ended.
public interface Listener {
    void onFinished();

    void onSent(Task task);

    void onError(Exception ex);
}
