/*
 * Command 20 adds a timestamp and an int flag after the fields its parents write, and reads them
 * back the same way.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushMessage;

public final class IdentifierCommand  extends AbstractKeyValueCommand {

    private int flag;
    /**
     * -1 marks an unset timestamp, and getTimestampString returns null for it instead of the text
     * -1.
     */
    private long timestamp = -1L;

    public IdentifierCommand() {
        super(20);
    }

    @Override
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putLong(Hdbf8abc0._se_v1("").intern(), timestamp);
        pushMessage.putInt(Hdbf8abc0._se_v1("").intern(), flag);
    }

    public final long getTimestamp() {
        return timestamp;
    }

    @Override
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        // Reuses the current timestamp as the default, so an absent entry keeps -1 on a fresh
        // command.
        timestamp = pushMessage.getLong(Hdbf8abc0._se_v1("").intern(), timestamp);
        flag = pushMessage.getInt(Hdbf8abc0._se_v1("").intern(), 0);
    }

    public final String getTimestampString() {
        if (timestamp != -1L) {
            return String.valueOf(timestamp);
        }
        return null;
    }

    @Override
    public final String toString() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
