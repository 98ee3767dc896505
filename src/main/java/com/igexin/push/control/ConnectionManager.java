/*
 * Drives the push connection between running and stopped in response to network, login and policy
 * events, sharing state with the rest of the client through CoreState fields. Network changes and
 * connectivity checks feed updateState, which flips the instance's running flag. A flip to running
 * resumes by clearing the heartbeat time and kicking the task manager; a flip to stopped closes
 * the address component and drops queued Packet tasks. syncTimestamp stores the strategy's next
 * delay in CoreState.lastHeartbeatTime and schedules the heartbeat with it. send forwards messages
 * only while running, and before a sync is accepted only init, sync and base actions pass.
 */
package com.igexin.push.control;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.alarm.Task;
import com.igexin.alarm.TaskQueue;
import com.igexin.uri.codec.TaskExecutor;
import com.igexin.b.a.io.task.Packet;
import com.igexin.b.a.io.task.TaskManager;
import com.igexin.base.common.io.net.task.TaskPolicy;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.b.a.logging.user.LoggerServiceClient;
import com.igexin.push.config.PushSettings;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connection.ComponentState;
import com.igexin.push.core.CoreContext;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.TaskManager.TaskType;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.timer.HeartbeatTask;
import com.igexin.push.transport.ClientManager;
import com.igexin.push.transport.SendCallback;
import com.igexin.push.transport.action.ActionRequest;
import com.igexin.push.transport.action.ClientActionStart;
import com.igexin.push.transport.codec.CodecState;
import com.igexin.push.message.BaseMessage;
import com.igexin.push.message.PushActionBase;
import com.igexin.push.message.PushActionInit;
import com.igexin.push.message.PushActionSync;
import com.igexin.push.util.CryptoHelper;
import com.igexin.push.util.NetworkUtils;

public class ConnectionManager {
    /**
     * Prepended to every log line written by this class.
     */
    public static String logPrefix = "";
    /**
     * Changed only by updateState, which compares against it to detect a real transition; send
     * quietly skips sending while it is false.
     */
    public boolean running = false;

    /**
     * Only the START and REQUEST policies queue an action and run the executor at once; any other
     * value does nothing.
     */
    public static void onPolicySelected(int policy) {
        if (policy == TaskPolicy.START) {
            TaskExecutor.getInstance().submit(new ClientActionStart());
            TaskExecutor.getInstance().run();
        } else if (policy == TaskPolicy.REQUEST) {
            TaskExecutor.getInstance().submit(new ActionRequest());
            TaskExecutor.getInstance().run();
        }
    }

    /**
     * Null actions are ignored rather than dispatched.
     */
    public static void sendAction(BaseMessage action) {
        if (action != null)
            CommandDispatcher.getInstance().handleMessage(action);
    }

    /**
     * 网络切换会调用
     */
    public static void notifyStateChanged(boolean running) {
        PushLogger.log(logPrefix + StringDecoder._se_v1("").intern() + running);
        // A true state clears the stored heartbeat time so the next scheduling starts from zero.
        if (running)
            CoreState.lastHeartbeatTime = 0L;
        TaskManager.getInstance().kick();
    }

    private void updateState(boolean running) {
        long now = CoreState.lastHeartbeatTime;
        PushLogger.log(logPrefix + StringDecoder._se_v1("").intern() + running + StringDecoder._se_v1("").intern() + this.running + StringDecoder._se_v1("").intern() + CoreState.lastHeartbeatTime);
        // A real transition resumes or stops; an unchanged state falls through to the heartbeat
        // re-sync check.
        if (this.running != running) {
            this.running = running;
            if (running) {
                PushLogger.log(logPrefix + StringDecoder._se_v1("").intern());
                resume();
            } else {
                PushLogger.log(com.igexin.push.control.ConnectionManager.logPrefix + StringDecoder._se_v1("").intern());
                stopAll();
            }
        } else if (this.running && !CoreState.syncAccepted && CoreState.lastHeartbeatTime > 1500L) {
            PushLogger.log(logPrefix + StringDecoder._se_v1("").intern());
            CoreState.lastHeartbeatTime = 0L;
            syncTimestamp();
        }
    }

    public static void syncTimestamp() {
        // The delay is kept in CoreState so updateState can later compare it against 1500.
        CoreState.lastHeartbeatTime = ClientManager.Holder.getInstance().strategy.nextDelay();
        HeartbeatTask.getInstance().schedule(CoreState.lastHeartbeatTime);
    }

    public static boolean isDisabled() {
        // True when either the network is unavailable or the client is not logged in.
        return !CoreState.networkAvailable || !CoreState.loggedIn;
    }

    public static void onNetworkChange() {
        com.igexin.push.core.TaskManager.getInstance().submit(TaskType.CONNECTIVITY);
        boolean nr = NetworkUtils.isNetworkConnected();
        boolean or = CoreState.networkConnected;
        PushLogger.log(logPrefix + StringDecoder._se_v1("").intern() + nr + StringDecoder._se_v1("").intern() + CoreState.networkConnected);
        ClientManager.Holder.getInstance().sync();
        // CoreState.networkConnected still holds the previous state here, because it is
        // overwritten only at the end of the method.
        if (!nr) {
            PushLogger.log(logPrefix + StringDecoder._se_v1("").intern());
            notifyStateChanged(false);
        } else if (!CoreState.networkConnected) {
            PushLogger.log(logPrefix + StringDecoder._se_v1("").intern());
            resume();
        }

        if (nr) {
            com.igexin.push.connection.ConnectionManager.getInstance().reset();
        }

        // Stored last so the checks above compare against the previous state.
        CoreState.networkConnected = nr;
    }

    private boolean getRunning() {
        return this.running;
    }

    private static void resume() {
        PushLogger.log(logPrefix + StringDecoder._se_v1("").intern());
        notifyStateChanged(true);
    }

    private static void stopAll() {
        // The address component is reset and then closed, with a STOP task submitted in between,
        // so no connection stays open after stopping.
        com.igexin.push.connection.ConnectionManager.getInstance().getAddress().reset();
        ComponentState checker = com.igexin.push.connection.ConnectionManager.getInstance().getAddress();
        com.igexin.push.core.TaskManager.getInstance().submit(TaskType.STOP);
        checker.close();
        if (com.igexin.push.control.ConnectionManager.isDisabled())
            PushLogger.log(logPrefix + StringDecoder._se_v1("").intern());
        else
            PushLogger.log(com.igexin.push.control.ConnectionManager.logPrefix + StringDecoder._se_v1("").intern());
        TaskQueue<Task> con = TaskExecutor.getInstance().queue;
        // Pending Packet tasks are removed so queued sends do not go out after the stop; a missing
        // queue is skipped.
        if (con != null)
            con.removeByType(Packet.class);
        notifyStateChanged(false);
    }

    private static void start() {
        // Cleared to -1 on every start, before any condition is checked.
        CodecState.lastError = -1;
        if (CoreState.disabled) {
            PushLogger.log(com.igexin.push.control.ConnectionManager.logPrefix + StringDecoder._se_v1("").intern());
            LoggerServiceClient.getInstance().log(StringDecoder._se_v1("").intern());
        } else if (CryptoHelper.isReady()) {
            if (CoreState.pollingEnabled)
                syncTimestamp();
            else
                PushLogger.log(logPrefix + StringDecoder._se_v1("").intern());
        } else
            PushLogger.log(logPrefix + StringDecoder._se_v1("").intern());
    }

    private int sendWithRetry(String address, BaseMessage message) {
        // Passes retry as false, so the single-attempt path of send is taken.
        return send(address, message, false);
    }

    /**
     * Returns -1 for missing arguments, -3 when the message type is not accepted
     * in the current state, -2 when sending failed and 0 otherwise.
     */
    public final int send(String address, BaseMessage msg, boolean retry) {
        if (address == null || msg == null)
            return -1;

        // Before a sync is accepted, only init, sync and base actions are let through; any other
        // message is logged by class name and returns -3.
        if (CoreState.syncAccepted || msg instanceof PushActionInit || msg instanceof PushActionSync || msg instanceof PushActionBase) {
            // When not running, nothing is sent, yet 0 is still returned.
            if (this.running) {
                if (retry) {
                    int timeout = PushSettings.connectTimeout;
                    // A non-positive configured timeout falls back to 10, e.g. 0 or -5 gives 10
                    // while 25 stays 25.
                    if (timeout <= 0)
                        timeout = 10;
                    // A null result from the executor, on either path, maps to -2.
                    if (TaskExecutor.getInstance().sendWithRetry(SDKUrlConfig.getConnectAddress(), CoreContext.Holder.getInstance().sessionId, msg, timeout, new SendCallback()) == null)
                        return -2;
                } else if (TaskExecutor.getInstance().send(SDKUrlConfig.getConnectAddress(), CoreContext.Holder.getInstance().sessionId, msg) == null)
                    return -2;
            }
            return 0;
        } else {
            PushLogger.log(StringDecoder._se_v1("").intern() + msg.getClass().getName());
            return -3;
        }
    }

    public final void checkConnectivity() {
        boolean networkReady = CoreState.networkAvailable;
        boolean loggedIn = CoreState.loggedIn;
        boolean blocked = NetworkUtils.isInQuietHours(System.currentTimeMillis());
        boolean canChange = ClientManager.isAllowed();
        // All four conditions must hold; this method only ever starts, never stops, so a failing
        // check leaves the current state as it is.
        if (networkReady && loggedIn && !blocked && canChange)
            updateState(true);
    }

    public final void reset() {
        // After stopping, sync acceptance is cleared, so send again admits only init, sync and
        // base actions until a new sync is accepted.
        updateState(false);
        if (CoreState.syncAccepted) {
            CoreState.syncAccepted = false;
            // The core connection is restarted only when a sync had been accepted.
            com.igexin.push.core.ConnectionManager.getInstance().restart();
        }
        PushLogger.log(com.igexin.push.control.ConnectionManager.logPrefix + StringDecoder._se_v1("").intern());
        com.igexin.push.connection.ConnectionManager.getInstance().getAddress().close();
    }
}
