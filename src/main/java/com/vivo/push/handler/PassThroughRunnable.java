/*
 * Hands the pass-through message and the task's context to the task's onTransmissionMessage
 * callback, read when run; with no callback set it does nothing.
 */
package com.vivo.push.handler;

import com.vivo.push.model.UnvarnishedMessage;

/**
 * Hands a pass-through message to the app's callback.
 */
final class PassThroughRunnable implements Runnable {
    private final PassThroughTask task;
    private final UnvarnishedMessage message;

    PassThroughRunnable(PassThroughTask task, UnvarnishedMessage message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public final void run() {
        if (task.pushMessageCallback != null) {
            task.pushMessageCallback.onTransmissionMessage(task.context, message);
        }
    }
}
