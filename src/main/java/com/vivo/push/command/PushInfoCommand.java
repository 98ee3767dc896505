/*
 * A package-level command whose code is 2006 or 2007, chosen by the constructor flag. It adds
 * token, user id, secret and device id strings to BaseCommand's fields. writeTo writes the
 * parent's data first, then the token, a fixed long and the remaining strings. readFrom restores
 * the four strings after the parent.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.PushMessage;

public final class PushInfoCommand extends BaseCommand {
    /**
     * token
     */
    private String token;
    /**
     * userID
     */
    private String userId;
    private String secret;
    /**
     * device ID
     */
    private String deviceId;
    private boolean enabled = false;

    public PushInfoCommand(boolean primary, String packageName) {
        // A true primary flag gives code 2006 and false gives 2007.
        super(primary ? 2006 : 2007, packageName);
    }

    @Override // com.vivo.push.command.BaseCommand, com.vivo.push.PushCommand
    public final void writeTo(PushMessage pushMessage) {
        super.writeTo(pushMessage);
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), this.token);
        // The same fixed long is written here as in BaseCommand, and readFrom has no matching read
        // for it.
        pushMessage.putLong(Hdbf8abc0._se_v1("").intern(), 323L);
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), this.userId);
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), this.secret);
        pushMessage.putString(Hdbf8abc0._se_v1("").intern(), this.deviceId);
    }

    @Override // com.vivo.push.command.BaseCommand, com.vivo.push.PushCommand
    public final void readFrom(PushMessage pushMessage) {
        super.readFrom(pushMessage);
        this.token = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
        this.userId = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
        this.secret = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
        this.deviceId = pushMessage.getString(Hdbf8abc0._se_v1("").intern());
    }

    @Override // com.vivo.push.command.BaseCommand, com.vivo.push.PushCommand
    public final String toString() {
        // The command code is appended so that the two variants print differently.
        return Hdbf8abc0._se_v1("").intern() + getCommand();
    }

    /**
     * 清空userId
     */
    public final void clearUserId() {
        // After this call a later writeTo puts a null user id into the message.
        this.userId = null;
    }

    /**
     * 清空secret
     */
    public final void clearSecret() {
        // After this call a later writeTo puts a null secret into the message.
        this.secret = null;
    }
}
