/*
 * Periodic singleton check that, when the network is up, push and the service are enabled, no
 * connection is running and the current time is outside quiet hours, calls LoginManager.sync and
 * re-arms itself for 30 minutes; otherwise it re-arms for 20 minutes. It keeps two timestamps. The
 * wall-clock lastRunTime counts runs less than 2.5 s apart in CoreState.fastRunCount. The
 * elapsed-realtime lastCheckTime bounds a 72 s window in which more than 30 such fast runs
 * regenerate the client id and reset the account. PollingTask can force an early run through
 * schedule.
 */
package com.igexin.push.timer;

import android.Manifest;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.dim.device2.DeviceUtils;
import com.igexin.uri.codec.TaskExecutor;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.LoginManager;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.core.storage.SaveClientIdTask;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.util.NetworkUtils;

import java.util.concurrent.TimeUnit;

public final class HeartbeatTask extends ScheduledTask {

    // tag
    private static final String TAG = "";

    // task id
    public static final int TASK_ID = 0x80000007;

    /**
     * Wall-clock time of the last run that passed every check; the next passing run compares
     * against it to detect a gap under 2500 ms.
     */
    private long lastRunTime;

    /*
     * 上次检测的时间
     */
    public long lastCheckTime;

    private void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    /**
     * Uses a 20-minute (1200000 ms) default delay and marks the task periodic; both timestamps
     * start here, so the first fast-run window is measured from construction.
     */
    private HeartbeatTask() {
        super(1200000L, (byte) 0);
        periodic = true;
        lastRunTime = System.currentTimeMillis();
        lastCheckTime = SystemClock.elapsedRealtime();
    }

    private static HeartbeatTask instance;

    /**
     * Synchronized lazy creation, so concurrent first callers all receive the same instance.
     */
    public static synchronized HeartbeatTask getInstance() {
        if (instance == null) {
            instance = new HeartbeatTask();
        }

        return instance;
    }

    private void scheduleNext() {
        schedule(CoreState.heartbeatInterval);
    }

    /**
     * Re-arms the task to run once after intervalms milliseconds; PollingTask calls this with 100
     * ms to force a near-immediate check.
     */
    public final void schedule(long intervalms) {
        PushLogger.debug(Hdbf8abc0._se_v1("").intern() + intervalms);

        runAfter(intervalms, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void execute() {

        // The dispatcher setup and remote timer check run on every execution, before and
        // regardless of the conditions below.
        CommandDispatcher.initTasks();
        CommandDispatcher.checkRemoteTimer();

        boolean isBlock = NetworkUtils.isInQuietHours(System.currentTimeMillis());
        boolean isConnected = NetworkUtils.isNetworkConnected();

        // Refreshes the shared flag that PollingTask also reads in its own condition.
        CoreState.networkAvailable = NetworkUtils.isNetworkConnected();

        PushLogger.debug(Hdbf8abc0._se_v1("").intern() + CoreState.networkAvailable
                + Hdbf8abc0._se_v1("").intern() + CoreState.running
                + Hdbf8abc0._se_v1("").intern() + CoreState.pushEnabled
                + Hdbf8abc0._se_v1("").intern() + CoreState.serviceEnabled
                + Hdbf8abc0._se_v1("").intern() + isBlock
                + Hdbf8abc0._se_v1("").intern() + isConnected);

        if (CoreState.networkAvailable && CoreState.pushEnabled && CoreState.serviceEnabled && !CoreState.running
                && !isBlock && isConnected) {

            // Backs off for 15 minutes only when the app has neither the INTERNET permission nor a
            // registration id; either one lets the run continue.
            if (!(DeviceUtils.hasPermission(CoreState.appContext, Manifest.permission.INTERNET) || !TextUtils.isEmpty(CoreState.registrationId))) {
                // 15 分钟后再次检测
                runAfter(900000L, TimeUnit.MILLISECONDS);
                PushLogger.log(Hdbf8abc0._se_v1("").intern(), new Object[0]);
                return;
            }

            PushLogger.log(Hdbf8abc0._se_v1("").intern(), new Object[0]);

            // Example: a previous passing run at 10000 ms and this one at 11000 ms give a 1000 ms
            // gap, under 2500 ms, so it counts as fast.
            if (System.currentTimeMillis() - lastRunTime < 2500L) {
                CoreState.fastRunCount++;
            }
            // More than 30 fast runs within 72000 ms of lastCheckTime trigger a client id
            // regeneration, its save on the executor and an account reset, then restart both the
            // counter and the window.
            if (CoreState.fastRunCount > 30 && (Math.abs(SystemClock.elapsedRealtime() - lastCheckTime) < 72000.0)) {
                SettingsStore.getInstance();
                PushLogger.debug(SettingsStore.LOG_PREFIX + Hdbf8abc0._se_v1("").intern() + CoreState.registrationId);
                CoreState.clientId = null;
                SettingsStore.generateClientId();
                SettingsStore store = SettingsStore.getInstance();
                // Read after generateClientId, so the save task receives whatever value generation
                // left in CoreState.clientId.
                String clientId = CoreState.clientId;
                TaskExecutor.getInstance().submit(new SaveClientIdTask(store, clientId), false, true);
                SettingsStore.getInstance().resetAccount();

                CoreState.fastRunCount = 0;
                HeartbeatTask.getInstance().lastCheckTime = SystemClock.elapsedRealtime();
            }
            // Updated only on passing runs, so the fast-run gap measures the time between
            // consecutive syncs.
            lastRunTime = System.currentTimeMillis();

            LoginManager.sync();

            // 30 分钟后运行下次检测
            runAfter(1800000L, TimeUnit.MILLISECONDS);
        } else {
            // 条件不满足
            PushLogger.log(Hdbf8abc0._se_v1("").intern(), new Object[0]);
            // Same 20-minute delay the constructor uses.
            runAfter(1200000L, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final int getTaskId() {
        return TASK_ID;
    }
}
