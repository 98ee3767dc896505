package com.igexin.push.core;

// Keeps the interval of the push core's main timer (the query it sends while online) and moves it with the
// connection's events: answered heartbeats let it grow step by step, a dropped connection takes it back to the last
// interval that held and keeps it there, and a network change starts over from the default.
public final class TaskManager {
    // The connection's events the interval follows.
    public enum TaskType {
        HEARTBEAT,
        CONNECTIVITY,
        STOP,
        RECONNECT
    }

    private static final long DEFAULT_INTERVAL = 240000L;
    private static final long MAX_INTERVAL = 900000L;
    private static final long STEP = 60000L;
    // answers in a row at an interval before it counts as holding
    private static final int ANSWERS_TO_HOLD = 3;

    private static final TaskManager INSTANCE = new TaskManager();

    private long interval = DEFAULT_INTERVAL;
    private long heldInterval = DEFAULT_INTERVAL;
    private int answers;
    private boolean settled;

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized long getMainTaskInterval() {
        return interval;
    }

    public void submit(TaskType type) {
        onEvent(type);
    }

    public void dispatch(TaskType type) {
        onEvent(type);
    }

    public void schedule(TaskType type) {
        onEvent(type);
    }

    private synchronized void onEvent(TaskType type) {
        switch (type) {
            case HEARTBEAT:
                answers++;
                if (answers >= ANSWERS_TO_HOLD) {
                    heldInterval = interval;
                    answers = 0;
                    if (!settled && interval < MAX_INTERVAL) {
                        interval = Math.min(interval + STEP, MAX_INTERVAL);
                    }
                }
                break;
            case STOP:
            case RECONNECT:
                if (interval > heldInterval) {
                    interval = heldInterval;
                    settled = true;
                }
                answers = 0;
                break;
            case CONNECTIVITY:
                interval = DEFAULT_INTERVAL;
                heldInterval = DEFAULT_INTERVAL;
                answers = 0;
                settled = false;
                break;
        }
    }
}
