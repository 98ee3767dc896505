package com.igexin.base.runtime.io.connection.task.callback;

// Told how a socket task ended: finished normally, stopped, or failed.
public interface SocketCallback {
    void onFinished();

    void onStopped();

    void onError(Exception ex);
}
