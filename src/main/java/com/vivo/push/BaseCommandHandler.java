package com.vivo.push;

import android.content.Context;

/**
 * Does the work of one command: run on a pool thread with the context it was handed.
 */
public abstract class BaseCommandHandler implements Runnable {
    public Context context;
    private final PushCommand command;

    public BaseCommandHandler(PushCommand command) {
        this.command = command;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public abstract void handleCommand(PushCommand command);

    @Override
    public final void run() {
        handleCommand(command);
    }
}
