package com.igexin.push.core.dispatch;

import com.igexin.push.message.BaseMessage;

// A handler of the messages of one type that the command dispatcher receives. A handler that is not reusable is set
// up and torn down around each message; a reusable one is set up once, for the first message it is given.
public abstract class BaseHandler {
    private boolean ready;

    public void setup() {
    }

    // Handles one message; true when the message was dealt with.
    public boolean handle(Object message) {
        return false;
    }

    public void teardown() {
    }

    public boolean isReusable() {
        return true;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public boolean handleMessage(BaseMessage message) {
        if (!isReusable()) {
            setup();
            try {
                return handle(message);
            } finally {
                teardown();
            }
        }
        synchronized (this) {
            if (!ready) {
                setup();
                ready = true;
            }
        }
        return handle(message);
    }
}
