package com.vivo.push.sdk;

/**
 * Holds the callback the app hands in for the messages that reach it.
 */
public final class PushSdk {
    private static final PushSdk INSTANCE = new PushSdk();

    private PushMessageCallback callback;

    private PushSdk() {
    }

    public static PushSdk getInstance() {
        return INSTANCE;
    }

    public final synchronized void setCallback(PushMessageCallback callback) {
        this.callback = callback;
    }

    public final synchronized PushMessageCallback getCallback() {
        return callback;
    }

    /** Forgets the app's callback once the receiving component is turned off. */
    public final synchronized void reset() {
        this.callback = null;
    }
}
