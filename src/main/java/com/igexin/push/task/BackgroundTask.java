// A one-off piece of the push core's own work, handed to the task executor to run off the caller's thread.
package com.igexin.push.task;

import com.igexin.alarm.Task;

public abstract class BackgroundTask extends Task {
    public BackgroundTask() {
        super(0);
    }

    // The work; what it throws is its own to handle.
    @Override
    public abstract void execute();
}
