/*
 * Polling task that, each time it fires, re-arms itself after the polling interval. When no
 * connection is running and the network, push, service and quiet-hours checks all pass, it
 * switches an enabled ClientManager to a PollingConnectStrategy and makes HeartbeatTask run after
 * 100 ms. start submits the task to the executor once, guarded by an AtomicBoolean, and then
 * schedules the first polling delay. scheduleWeekly instead pushes the next run a week out.
 */
package com.igexin.push.timer;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.uri.codec.TaskExecutor;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.config.PushSettings;
import com.igexin.push.core.CoreState;
import com.igexin.push.transport.ClientManager;
import com.igexin.push.transport.ConnectStrategy;
import com.igexin.push.transport.PollingConnectStrategy;
import com.igexin.push.util.NetworkUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PollingTask extends ScheduledTask {

    private static final String POLLING_TASK_NAME = "PollingTimerTask";

    public static final int TASK_ID = 20160629;

    public static final long WEEK_MILLIS = 604800000L;

    /**
     * Copied once when the instance is built; later changes to PushSettings.pollingInterval do not
     * reach this field.
     */
    private long interval = PushSettings.pollingInterval;

    /**
     * Set after the first submit so later start calls only re-arm the delay and do not submit the
     * task again.
     */
    private AtomicBoolean scheduled = new AtomicBoolean(false);

    public PollingTask() {
        // Default delay is one week (604800000 ms) until start or execute sets a shorter one.
        super(WEEK_MILLIS, (byte) 0);
        periodic = true;
    }

    private void scheduleDelay(long delay) {
        runAfter(delay, TimeUnit.MILLISECONDS);
    }

    // 静态内部类单例（Holder）
    public static final class Holder {
        /**
         * Holder idiom: the JVM builds INSTANCE once, when Holder is first used.
         */
        private final static PollingTask INSTANCE = new PollingTask();

        private Holder() {
        }

        public static PollingTask getInstance() {
            return INSTANCE;
        }
    }

    private static PollingTask getInstance() {
        return Holder.getInstance();
    }

    @Override
    public final void execute() {
        // 间隔任务，不断重入
        runAfter(interval, TimeUnit.MILLISECONDS);

        boolean isBlock = NetworkUtils.isInQuietHours(System.currentTimeMillis());

        if (!CoreState.running && CoreState.networkAvailable && CoreState.pushEnabled && CoreState.serviceEnabled
                && !isBlock && NetworkUtils.isNetworkConnected()) {
            PushLogger.log(Hdbf8abc0._se_v1("").intern(), new Object[0]);
            ClientManager clientManager = ClientManager.Holder.getInstance();
            if (clientManager.enabled) {
                ConnectStrategy strategy = clientManager.strategy;
                // 切换为轮询连接策略
                if (strategy != null && !(strategy instanceof PollingConnectStrategy)) {
                    clientManager.strategy = new PollingConnectStrategy();
                }
            }
            // Also writes the shared interval that HeartbeatTask.scheduleNext reads, not just this
            // one schedule call.
            CoreState.heartbeatInterval = 100L;
            HeartbeatTask.getInstance().schedule(CoreState.heartbeatInterval);
        }
    }

    @Override
    public final int getTaskId() {
        return TASK_ID;
    }

    public final void start() {
        if (!scheduled.get()) {
            TaskExecutor.getInstance().submit(this, false, true);
            scheduled.set(true);
        }

        scheduleDelay(interval);
    }

    public final void scheduleWeekly() {
        runAfter(WEEK_MILLIS, TimeUnit.MILLISECONDS);
    }
}
