/*
 * Periodic task that checks connectivity and, while running, asks ConnectionManager to refresh the
 * selected address handler. Each run first schedules the next one HEARTBEAT_INTERVAL milliseconds
 * ahead, then logs and returns if stopped. Otherwise it records network availability in CoreState
 * and triggers the refresh only when connected. stopHeartbeat sets the stop flag, turns off
 * periodic mode and cancels the task.
 */
package com.igexin.push.connection;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.core.CoreState;
import com.igexin.push.timer.ScheduledTask;
import com.igexin.push.util.NetworkUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeartbeatTimer extends ScheduledTask {
    private static HeartbeatTimer instance;
    private static final String TAG = (StringDecoder._se_v1("").intern() + HeartbeatTimer.class.getName());
    public static final AtomicBoolean started = new AtomicBoolean(false);
    private boolean stopped;

    private HeartbeatTimer() {
        super(10, (byte) 0);
        // Marks the task as repeating; stopHeartbeat clears this again.
        this.periodic = true;
    }

    private void scheduleDelay(long delay) {
        runAfter(delay, TimeUnit.MILLISECONDS);
    }

    public static synchronized HeartbeatTimer getInstance() {
        HeartbeatTimer heartbeatTimer;
        synchronized (HeartbeatTimer.class) {
            if (instance == null) {
                instance = new HeartbeatTimer();
            }
            heartbeatTimer = instance;
        }
        return heartbeatTimer;
    }

    @Override
    public final void execute() {
        // The next run is queued before anything else, so the early return or a failure later in
        // this method does not end the cycle.
        long interval = XfrConstants.HEARTBEAT_INTERVAL;
        runAfter(interval, TimeUnit.MILLISECONDS);
        if (this.stopped) {
            PushLogger.log(TAG + StringDecoder._se_v1("").intern());
            return;
        }
        PushLogger.log(TAG + StringDecoder._se_v1("").intern() + (interval / 1000) + StringDecoder._se_v1("").intern());
        // The assignment inside the condition stores the current connectivity in
        // CoreState.networkAvailable and branches on that same value.
        if (CoreState.networkAvailable = NetworkUtils.isNetworkConnected()) {
            ConnectionManager.getInstance().reset();
        } else {
            PushLogger.log(TAG + StringDecoder._se_v1("").intern() + (interval / 1000) + StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public final int getTaskId() {
        return 20150607;
    }

    /**
     * Setting stopped also makes any run that still fires only log and return, without refreshing.
     */
    public final void stopHeartbeat() {
        this.stopped = true;
        this.periodic = false;
        cancel();
    }
}
