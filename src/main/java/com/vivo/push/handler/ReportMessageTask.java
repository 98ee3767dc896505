/*
 * Calls the handler's onNotificationMessageClicked callback with the notification message and the
 * context from NotifySkipHandler.getContext; if the handler has no callback when this runs,
 * nothing happens.
 */
package com.vivo.push.handler;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Tells the app's callback that its notification was clicked.
 */
final class ReportMessageTask implements Runnable {
    private final NotifySkipHandler handler;
    private final UPSNotificationMessage message;

    ReportMessageTask(NotifySkipHandler handler, UPSNotificationMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public final void run() {
        if (handler.pushMessageCallback != null) {
            handler.pushMessageCallback.onNotificationMessageClicked(NotifySkipHandler.getContext(handler), message);
        }
    }
}
