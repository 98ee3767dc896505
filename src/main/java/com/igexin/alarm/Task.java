package com.igexin.alarm;

// A unit of work of a given kind that carries its data and can be copied and recycled.
public abstract class Task {
    public int kind;
    public Object data;

    public Task(int kind) {
        this.kind = kind;
    }

    protected void copyFrom(Task other) {
        this.kind = other.kind;
        this.data = other.data;
    }

    public void recycle() {
        this.data = null;
    }
}
