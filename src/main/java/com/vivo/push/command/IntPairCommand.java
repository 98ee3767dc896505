/*
 * A payload command with code 12 that carries two integers, start and end, after the parent's
 * fields. Both start at -1 until a message supplies them.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushMessage;

public final class IntPairCommand extends BasePayloadCommand {
    private int end;
    private int start;

    public IntPairCommand() {
        super(12);
        this.start = -1;
        this.end = -1;
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putInt(Hdbf8abc0._se_v1("").intern(), this.start);
        pushMessage.putInt(Hdbf8abc0._se_v1("").intern(), this.end);
    }

    /**
     * 获取start
     */
    public final int getStart() {
        return this.start;
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        // The current field value is the fallback, so a missing key leaves the field unchanged. On
        // a fresh command that value is -1; after an earlier read it is the value read then.
        this.start = pushMessage.getInt(Hdbf8abc0._se_v1("").intern(), this.start);
        this.end = pushMessage.getInt(Hdbf8abc0._se_v1("").intern(), this.end);
    }

    /**
     * 获取end
     */
    public final int getEnd() {
        return this.end;
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
