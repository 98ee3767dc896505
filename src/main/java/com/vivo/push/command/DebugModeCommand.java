/*
 * Command 2011, marked as going to the push service, carrying one integer code that starts at 0;
 * writeTo puts it after the base fields and readFrom takes it back, defaulting to 0 when absent.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;

public final class DebugModeCommand extends PushCommand {

    private int code = 0;

    public DebugModeCommand() {
        super(2011);
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        pushMessage.putInt(Hdbf8abc0._se_v1("").intern(), code);
    }

    @Override
    public final boolean isInternal() {
        return true;
    }

    public final int getCode() {
        return code;
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        code = pushMessage.getInt(Hdbf8abc0._se_v1("").intern(), 0);
    }

    @Override
    public final String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
