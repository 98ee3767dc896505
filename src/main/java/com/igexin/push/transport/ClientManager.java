// Keeps how the client reconnects: the delay strategy (polling or growing backoff) and the connection's health reports.
package com.igexin.push.transport;

import com.igexin.b.a.io.task.TaskManager;
import com.igexin.push.core.CoreState;

public final class ClientManager {
    public volatile ConnectStrategy strategy = new ReconnectBackoff();
    // polling turned on by the server (saved with the settings)
    public volatile boolean enabled;

    private ClientManager() {
    }

    public static final class Holder {
        private static final ClientManager INSTANCE = new ClientManager();

        private Holder() {
        }

        public static ClientManager getInstance() {
            return INSTANCE;
        }
    }

    // Whether push may go online: the user has push on and the service is enabled.
    public static boolean isAllowed() {
        return CoreState.pushEnabled && CoreState.serviceEnabled;
    }

    // The network changed: the backoff starts over, with the strategy the polling setting asks for.
    public final void sync() {
        CoreState.retryDelay = 0L;
        if (enabled) {
            if (!(strategy instanceof PollingConnectStrategy)) {
                strategy = new PollingConnectStrategy();
            }
        } else if (!(strategy instanceof ReconnectBackoff)) {
            strategy = new ReconnectBackoff();
        }
    }

    // The server answered a heartbeat: the connection is good, so the backoff starts over.
    public final void onHeartbeatReceived() {
        CoreState.retryDelay = 0L;
    }

    // The server ended the stream: while polling is on the next connection waits for the next poll; the socket is dropped.
    public final void onReadFailure() {
        if (enabled && !(strategy instanceof PollingConnectStrategy)) {
            strategy = new PollingConnectStrategy();
        }
        TaskManager.getInstance().kick();
    }
}
