/*
 * Command 2008 carries a single alias string, which writeTo puts into the PushMessage under one
 * key and readFrom reads back under the same key.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;

public final class TokenCommand extends PushCommand {

    private String alias;

    /**
     * Leaves alias null until readFrom fills it; the other constructor sets it directly.
     */
    public TokenCommand() {
        super(2008);
    }

    /**
     * @param alias 别名
     */
    public TokenCommand(String alias) {
        super(2008);
        this.alias = alias;
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        String alias = this.alias;
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), alias);
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        alias = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
