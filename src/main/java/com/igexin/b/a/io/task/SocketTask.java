package com.igexin.b.a.io.task;

import com.igexin.alarm.Task;
import com.igexin.uri.codec.Releasable;

// A task that works on the push socket (connect, read or send) in a loop until it is cancelled or fails.
public abstract class SocketTask extends Task {

    // How the task's work stands: going normally, failed, or cancelled.
    public enum State {
        NORMAL,
        ERROR,
        INTERRUPTED
    }

    public volatile boolean running;
    public volatile State state = State.NORMAL;
    public String errorMessage;

    // The codec is kept by the subclasses that read or write with it.
    public SocketTask(int type, Releasable codec) {
        super(type);
    }

    // Starts the work; a task cancelled before it began does not run.
    @Override
    public void execute() {
        this.running = this.state != State.INTERRUPTED;
    }

    // Marks the task done; subclasses then tell their callback how it ended.
    public void onFinish() {
        this.running = false;
        this.finished = true;
    }

    public final boolean isCancelled() {
        return this.state == State.INTERRUPTED;
    }

    public abstract void cancel();

    public abstract int getType();

    // Run by the scheduler once execute() has returned.
    @Override
    public void release() {
        super.release();
        onFinish();
    }

    // Run by the scheduler when execute() threw: the task ends in error.
    @Override
    public void cleanup() {
        if (this.state != State.INTERRUPTED) {
            this.state = State.ERROR;
            this.errorMessage = String.valueOf(this.error);
        }
        onFinish();
    }
}
