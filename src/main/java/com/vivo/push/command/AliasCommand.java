/*
 * A command with code 2013 that carries one string, the alias, which writeTo puts into the message
 * and readFrom takes back out.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;

public final class AliasCommand extends PushCommand {
    /**
     * 别名
     */
    private String alias;

    public AliasCommand() {
        super(2013);
    }

    public AliasCommand(String alias) {
        // Chaining to the no-argument constructor keeps the code at 2013 whichever constructor
        // builds the command.
        this();
        this.alias = alias;
    }

    @Override // com.vivo.push.PushCommand
    public final void writeTo(PushMessage pushMessage) {
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), this.alias);
    }

    @Override // com.vivo.push.PushCommand
    public final void readFrom(PushMessage pushMessage) {
        this.alias = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
    }
}
