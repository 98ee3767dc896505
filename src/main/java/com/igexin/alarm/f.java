package com.igexin.alarm;

// A one-off task (an http request) in the short names its subclasses use: b_() is the run, c() the task's id, e() lets
// go of what a failed run held, f() is told once the task is released.
public abstract class f extends Task {
    public f(int kind) {
        super(kind);
    }

    // The run's work, done by the subclasses (which call this first); the task itself has none.
    public void b_() {
    }

    public abstract int c();

    public abstract void e();

    public abstract void f();

    @Override
    public final void execute() {
        b_();
    }

    @Override
    public final int getTaskId() {
        return c();
    }

    @Override
    public final void cleanup() {
        e();
    }

    @Override
    public final void release() {
        f();
        super.release();
    }
}
