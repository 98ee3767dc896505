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
        this.running = true;
    }

    private void scheduleDelay(long delay) {
        schedule(delay, TimeUnit.MILLISECONDS);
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
    public final void run() {
        long interval = XfrConstants.HEARTBEAT_INTERVAL;
        schedule(interval, TimeUnit.MILLISECONDS);
        if (this.stopped) {
            PushLogger.log(TAG + StringDecoder._se_v1("").intern());
            return;
        }
        PushLogger.log(TAG + StringDecoder._se_v1("").intern() + (interval / 1000) + StringDecoder._se_v1("").intern());
        if (CoreState.networkAvailable = NetworkUtils.isNetworkAvailable()) {
            ConnectionManager.getInstance().reset();
        } else {
            PushLogger.log(TAG + StringDecoder._se_v1("").intern() + (interval / 1000) + StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public final int getVersion() {
        return 20150607;
    }

    public final void stopHeartbeat() {
        this.stopped = true;
        this.running = false;
        cancel();
    }
}
