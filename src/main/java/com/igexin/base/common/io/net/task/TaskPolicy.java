package com.igexin.base.common.io.net.task;

import com.igexin.b.a.io.task.ConnectionEvent;

// What the connection manager does on a socket event: start over after an error, or handle a closed connection.
public final class TaskPolicy {
    public static final int START = ConnectionEvent.ERROR;
    public static final int REQUEST = ConnectionEvent.CLOSED;

    private TaskPolicy() {
    }
}
