package com.igexin.b.a.io.task;

// The socket connection's events, numbered from 1; a handler message's what is the event's number minus one.
public final class ConnectionEvent {
    public static final int RESUME = 1;
    public static final int STOPPED = 2;
    public static final int CONNECTED = 3;
    public static final int FINISHED = 4;
    public static final int ERROR = 5;
    public static final int CHECK = 6;
    public static final int CLOSED = 7;

    private static final int[] VALUES = {RESUME, STOPPED, CONNECTED, FINISHED, ERROR, CHECK, CLOSED};

    private ConnectionEvent() {
    }

    // All events in order, so that values()[what] is the event a handler message stands for.
    public static int[] values() {
        return VALUES.clone();
    }
}
