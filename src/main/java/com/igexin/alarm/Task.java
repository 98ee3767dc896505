package com.igexin.alarm;

import com.igexin.base.core.scheduler.job.Job;
import com.igexin.base.core.scheduler.job.TaskCallback;
import com.igexin.base.core.scheduler.job.TaskListener;

import java.util.concurrent.TimeUnit;

// A unit of work of a given kind that carries its data and can be copied and recycled. The scheduler runs it once it
// is due; a task that failed goes to the scheduler's handlers as a job.
public abstract class Task implements Job {
    // The scheduler that runs the tasks; it sets itself here when it is made.
    public static AlarmScheduler scheduler;

    public int kind;
    public Object data;

    // When the task is due, in ms since the epoch; 0 runs a one-off task at once (a repeating task needs a time).
    public volatile long triggerTime;
    // Among tasks due at the same time the higher priority runs first, then the one queued first.
    public int priority;
    public long sequence;
    public int taskType;
    // Tasks of one group (not 0) run one after the other on the same worker thread.
    public int groupId;

    // A repeating task stays with the scheduler after a run; one-off tasks are finished by it.
    public volatile boolean repeating;
    // Set when a run failed or the task was called off; error holds what the run threw.
    public volatile boolean cancelled;
    public Exception error;
    public volatile boolean stopped;
    public volatile boolean finished;
    public volatile boolean disabled;
    public TaskCallback callback;

    // A sent task waits delaySeconds from startTime for its answer; trigger tells when that time is up.
    public int delaySeconds;
    public long startTime;
    public TaskCallback trigger;

    private byte state;
    private TaskListener listener;
    // when the current run started
    private long runStart;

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

    // The id the task is known by; by default its kind.
    public int getTaskId() {
        return kind;
    }

    @Override
    public int getKind() {
        return getTaskId();
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    public final void setState(byte state) {
        this.state = state;
    }

    // Makes the task due after the given delay from now.
    public final void setDelay(long delay, TimeUnit unit) {
        this.triggerTime = System.currentTimeMillis() + unit.toMillis(delay);
    }

    public final void setListener(int priority, TaskListener listener) {
        this.priority = priority;
        this.listener = listener;
    }

    // One-off tasks run on the scheduler's worker threads; repeating ones on the scheduler's own thread, which queues
    // them again after each run.
    public boolean isPoolable() {
        return !repeating;
    }

    // Readies the task before it is handed to a thread: what a former run left is cleared.
    public void prepare() {
        cancelled = false;
        error = null;
    }

    // Called right before execute().
    public void start() {
        runStart = System.currentTimeMillis();
    }

    // The task's work; a task whose work others do (a packet, which the sender writes) has nothing to run.
    public void execute() throws Exception {
    }

    // Called when execute() threw, before the task is marked failed; subclasses let go of what the run held here.
    public void cleanup() {
    }

    // The run failed: a one-off task is done; a repeating one runs again only at a time set since the run began.
    public void markFailed() {
        if (!repeating) {
            finished = true;
        } else {
            dropStaleTime();
        }
    }

    // The run is over and nothing needs the task any more: a one-off task is done and lets go of its data; a repeating
    // one keeps the next time it was given during the run, if any.
    public void release() {
        if (!repeating) {
            finished = true;
            recycle();
        } else {
            dropStaleTime();
        }
    }

    // The task's wait is over: it will not be run or watched again.
    public void finish() {
        finished = true;
    }

    private void dropStaleTime() {
        if (triggerTime <= runStart) {
            triggerTime = 0;
        }
    }
}
