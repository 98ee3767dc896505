package com.igexin.push.timer;

import com.igexin.alarm.Task;
import com.igexin.uri.codec.TaskExecutor;

import java.util.concurrent.TimeUnit;

// A timer of the push core: due after its first delay, it runs on the scheduler's thread; a periodic timer runs again
// at the time it sets with runAfter (during a run or in onResume), and rests until then.
public abstract class ScheduledTask extends Task {
    public boolean periodic;
    private volatile boolean inRun;

    public ScheduledTask(long delayMillis, byte state) {
        super(0);
        setDelay(delayMillis, TimeUnit.MILLISECONDS);
        setState(state);
    }

    @Override
    public abstract void execute();

    @Override
    public abstract int getTaskId();

    // Makes the timer due after the delay; outside a run it is (re)queued with the scheduler at once.
    public final void runAfter(long delay, TimeUnit unit) {
        if (inRun) {
            setDelay(delay, unit);
            return;
        }
        TaskExecutor executor = TaskExecutor.getInstance();
        executor.queue.remove(this);
        setDelay(delay, unit);
        if (!finished && !stopped) {
            executor.queue.enqueue(this);
        }
    }

    // Calls the timer off: it leaves the queue and does not run again until it is given a time anew.
    public void cancel() {
        cancelled = true;
        inRun = false;
        TaskExecutor.getInstance().queue.remove(this);
        triggerTime = 0;
        onCancel();
    }

    // Called after each run that ended well.
    public void onResume() {
    }

    // Called when the timer is called off.
    public void onCancel() {
    }

    @Override
    public void prepare() {
        super.prepare();
        repeating = periodic;
    }

    @Override
    public void start() {
        super.start();
        inRun = true;
    }

    @Override
    public void release() {
        onResume();
        super.release();
        inRun = false;
    }

    @Override
    public void cleanup() {
        inRun = false;
    }
}
