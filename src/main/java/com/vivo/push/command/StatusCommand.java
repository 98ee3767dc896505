/*
 * A payload command with code 2016 that carries two integers, level and interval, after the
 * parent's fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushMessage;

public final class StatusCommand extends BasePayloadCommand {

    private int level = -1;

    private int interval = -1;

    public StatusCommand() {
        super(2016);
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putInt(Hdbf8abc0._se_v1("").intern(), this.level);
        pushMessage.putInt(Hdbf8abc0._se_v1("").intern(), this.interval);
    }

    /**
     * 获取level
     */
    public final int getLevel() {
        return this.level;
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        // Missing values read as 1, not the -1 the fields start with. After readFrom, a getter
        // returns -1 only if the message itself held -1.
        this.level = pushMessage.getInt(Hdbf8abc0._se_v1("").intern(), 1);
        this.interval = pushMessage.getInt(Hdbf8abc0._se_v1("").intern(), 1);
    }

    /**
     * 获取interval
     */
    public final int getInterval() {
        return this.interval;
    }
}
