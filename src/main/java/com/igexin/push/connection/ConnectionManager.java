/*
 * Chooses between two address handlers by network type and drives their lifecycle. selectHandler
 * returns XfrPrimary on Wi-Fi and XfrSecondary otherwise; when the chosen type differs from the
 * one remembered, it resets the entries of the other handler. start launches the heartbeat only
 * when multiple addresses are configured. release either tears everything down to a single
 * address, or reloads both handlers and restarts entries on the selected one, depending on that
 * same setting. reset, which the heartbeat calls, asks the selected handler to refresh if due.
 */
package com.igexin.push.connection;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.uri.codec.TaskExecutor;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.util.NetworkUtils;

import java.util.List;

public class ConnectionManager {
    /**
     * Type of the handler last returned by selectHandler; the constructor seeds it from the Wi-Fi
     * state, and selectHandler compares against it to detect a network switch.
     */
    private static int currentType;
    private static ConnectionManager instance;
    private static final String logTag = (StringDecoder._se_v1("").intern() + ConnectionManager.class.getName());

    private ConnectionManager() {
        currentType = NetworkUtils.isWifiConnected() ? XfrConstants.HandlerType.PRIMARY : XfrConstants.HandlerType.SECONDARY;
    }

    public static synchronized ConnectionManager getInstance() {
        ConnectionManager connectionManager;
        synchronized (ConnectionManager.class) {
            if (instance == null) {
                instance = new ConnectionManager();
            }
            connectionManager = instance;
        }
        return connectionManager;
    }

    /**
     * With a single address configured there is nothing to rotate, so it only logs and the
     * heartbeat is not started.
     */
    public static void start() {
        if (!SDKUrlConfig.hasMultipleXfr()) {
            PushLogger.log(logTag + StringDecoder._se_v1("").intern());
        } else {
            TaskExecutor.getInstance().execute(HeartbeatTimer.getInstance(), false, true);
        }
    }

    /**
     * Errors from the refresh are logged and swallowed, so a failing refresh does not propagate
     * into the heartbeat run.
     */
    public final void reset() {
        if (SDKUrlConfig.hasMultipleXfr()) {
            try {
                selectHandler().refreshIfDue();
            } catch (Throwable e) {
                PushLogger.log(logTag + StringDecoder._se_v1("").intern() + e.toString());
            }
        }
    }

    public final ComponentState getAddress() {
        return selectHandler().state;
    }

    /**
     * In single-address mode it shuts down the probe pool when exactly one address is set, stops
     * the heartbeat, empties both handler states, switches both handlers to a single address, and
     * resets the cache. In multi-address mode it resets the cache, reloads both handlers, and
     * starts probing on the handler that fits the current network.
     */
    public final void release() {
        if (!SDKUrlConfig.hasMultipleXfr()) {
            if (SDKUrlConfig.getXfrAddress().length == 1 && ConnectionProber.executor != null) {
                try {
                    ConnectionProber.executor.shutdownNow();
                    ConnectionProber.executor = null;
                } catch (Throwable th) {
                }
            }
            HeartbeatTimer.getInstance().stopHeartbeat();
            try {
                XfrSecondary.getInstance().state.update((List) null);
                XfrPrimary.getInstance().state.update((List) null);
                XfrPrimary.getInstance().useSingleXfr();
                XfrSecondary.getInstance().useSingleXfr();
                XfrManager.resetCache();
            } catch (Throwable e) {
                PushLogger.log(logTag + StringDecoder._se_v1("").intern() + e.toString());
            }
        } else {
            try {
                XfrPrimary.getInstance();
                XfrManager.resetCache();
                XfrPrimary.getInstance().reload();
                XfrSecondary.getInstance().reload();
                XfrManager selectHandler = selectHandler();
                if (selectHandler != null) {
                    selectHandler.startEntries();
                }
            } catch (Throwable e2) {
                PushLogger.log(logTag + StringDecoder._se_v1("").intern() + e2.toString());
            }
        }
    }

    /**
     * Synchronized, so the comparison with currentType, the reset of the other handler and the
     * update of currentType happen as one step.
     */
    public final synchronized XfrManager selectHandler() {
        XfrManager instance;
        if (NetworkUtils.isWifiConnected()) {
            instance = XfrPrimary.getInstance();
        } else {
            instance = XfrSecondary.getInstance();
        }
        int type = instance.getType();
        // When the returned type is PRIMARY, the secondary's entries are reset, and the reverse
        // for SECONDARY; any other type resets nothing but still replaces currentType.
        if (type != currentType) {
            XfrManager handler;
            if (type == XfrConstants.HandlerType.PRIMARY) {
                handler = XfrSecondary.getInstance();
                handler.resetEntries();
            } else if (type == XfrConstants.HandlerType.SECONDARY) {
                handler = XfrPrimary.getInstance();
                handler.resetEntries();
            }
        }
        currentType = type;
        return instance;
    }
}
