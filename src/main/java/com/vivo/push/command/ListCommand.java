/*
 * A payload command with code 8 that appends one list of strings to the parent's fields and
 * exposes that list after readFrom.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushMessage;

import java.util.ArrayList;

public final class ListCommand extends BasePayloadCommand {
    /**
     * The list stays null until readFrom assigns it, since nothing else in the class sets it.
     */
    private ArrayList<String> items;

    public ListCommand() {
        super(8);
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putStringList(Hdbf8abc0._se_v1("").intern(), this.items);
    }

    /**
     * 获取item列表
     */
    public final ArrayList<String> getItems() {
        // This returns the field itself rather than a copy, so changes the caller makes show up in
        // the next writeTo.
        return this.items;
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        this.items = pushMessage.getStringList(Hdbf8abc0._se_v1("").intern());
    }

    @Override // com.vivo.push.command.BasePayloadCommand, com.vivo.push.PushCommand
    public final String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
