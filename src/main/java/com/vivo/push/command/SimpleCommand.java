/*
 * Command 6 keeps the text and count of BasePayloadCommand as they are: its writeTo and readFrom
 * only delegate to the parent, and toString returns its own fixed string.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushMessage;

/**
 * 通过BasePayloadCommand 的子类
 */
public final class SimpleCommand extends BasePayloadCommand {

    public SimpleCommand() {
        super(6);
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
    }

    @Override
    public final String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
