/*
 * A payload command with code 9 that adds nothing of its own. writeTo and readFrom only delegate
 * to BasePayloadCommand, so the command carries exactly the parent's fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushMessage;

public final class ReplyCommand extends BasePayloadCommand {
    public ReplyCommand() {
        super(9);
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
