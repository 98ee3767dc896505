package com.igexin.base.runtime.io.connection.task.callback;

import java.net.Socket;

// Told how the socket connect task ended, and handed the socket once it is connected.
public interface ConnectManager extends SocketCallback {
    void onConnected(Socket socket);
}
