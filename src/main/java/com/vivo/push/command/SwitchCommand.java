/*
 * A command with code 0 and no payload that exposes an enabled flag. writeTo and readFrom leave
 * the message untouched.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;

public final class SwitchCommand extends PushCommand {
    private boolean enabled;

    @Override // com.vivo.push.PushCommand
    public final void writeTo(PushMessage pushMessage) {
    }

    @Override // com.vivo.push.PushCommand
    public final void readFrom(PushMessage pushMessage) {
    }

    /**
     * 获取enabled
     */
    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override // com.vivo.push.PushCommand
    public final String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }

    /**
     * Because the class is final, this protected constructor can be called only from within this
     * package.
     */
    protected SwitchCommand() {
        super(0);
    }
}
