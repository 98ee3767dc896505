/*
 * Periodic singleton whose interval comes from TaskManager. Each run records
 * CoreState.mainTaskTime; then, if a connection is running, it sends a query through
 * CommandDispatcher, otherwise it re-arms itself for another interval. A resume also re-arms it
 * unless the task has been cancelled.
 */
package com.igexin.push.timer;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.TaskManager;
import com.igexin.push.core.dispatch.CommandDispatcher;

import java.util.concurrent.TimeUnit;

public final class MainTask extends ScheduledTask {
    // tag
    private static final String TAG = "";

    // task id
    public static final int TASK_ID = 0x80000006;

    private static MainTask instance;

    public static MainTask getInstance() {
        if (instance == null) {
            instance = new MainTask();
        }
        return instance;
    }

    public MainTask() {
        super(TaskManager.getInstance().getMainTaskInterval(), (byte) 0);
        periodic = true;
    }

    private static void doNothing() {
    }

    @Override
    public final void execute() {

        CommandDispatcher.initTasks();
        CommandDispatcher.checkRemoteTimer();

        CoreState.mainTaskTime = System.currentTimeMillis();

        // This branch does not call scheduleNext, so the task is re-armed only through onResume or
        // another scheduleNext call.
        if (CoreState.running) {
            PushLogger.log(Hdbf8abc0._se_v1("").intern(), new Object[0]);
            CommandDispatcher.initTasks();
            CommandDispatcher.sendQuery();
        } else {
            PushLogger.log(Hdbf8abc0._se_v1("").intern(), new Object[0]);
            scheduleNext();
        }
    }

    public final void scheduleNext() {
        // Reads the interval from TaskManager on each call, so a changed interval applies from the
        // next scheduling.
        runAfter(TaskManager.getInstance().getMainTaskInterval(), TimeUnit.MILLISECONDS);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A cancelled task stays idle after resuming instead of being re-armed.
        if (!cancelled) {
            scheduleNext();
        }
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final int getTaskId() {
        return TASK_ID;
    }
}
