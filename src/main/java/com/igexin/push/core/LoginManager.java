// The push core's log-in: asks for the connection, sends the session request and the sync that follows the server's answer.
package com.igexin.push.core;

import com.igexin.b.a.io.task.TaskManager;
import com.igexin.push.control.ConnectionManager;
import com.igexin.push.message.PushActionInit;
import com.igexin.push.message.PushActionSync;

public final class LoginManager {
    private LoginManager() {
    }

    // Logs the client in: while the connection is not up it is asked for; once up, the session request is sent
    // with the session this client holds (the server answers with a SessionMessage).
    public static void sync() {
        ConnectionManager connectionManager = CoreContext.Holder.getInstance().connectionManager;
        if (connectionManager == null || !connectionManager.running) {
            TaskManager.getInstance().resume();
            return;
        }
        PushActionInit init = new PushActionInit();
        init.packetId = CoreState.packetId;
        init.clientId = CoreState.clientId;
        init.sessionKey = CoreState.sessionKey;
        CoreState.loginRequestTime = System.currentTimeMillis();
        connectionManager.send(String.valueOf(CoreState.packetId), init, true);
    }

    // The sync sent once the server has answered the session request: the session this client now holds.
    public static PushActionSync createSyncMessage() {
        PushActionSync sync = new PushActionSync();
        sync.id = CoreState.packetId;
        sync.clientId = CoreState.clientId;
        sync.sessionKey = CoreState.sessionKey;
        return sync;
    }

    // The server took the sync: the session is in step and the client online from now.
    public static void syncStatus() {
        CoreState.running = true;
        CoreState.syncAccepted = true;
        CoreState.sessionSynced = true;
        CoreState.sessionSyncTime = System.currentTimeMillis();
    }
}
