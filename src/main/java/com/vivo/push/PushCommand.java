package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.Hdbf8abc0;

/**
 * A command between the app and the push service: writes itself into a {@link PushMessage} and reads itself back.
 */
public abstract class PushCommand {
    public static final String KEY_MESSAGE = Hdbf8abc0._se_v1("").intern();

    private final int command;
    private String packageName;

    public PushCommand(int command) {
        this.command = command;
    }

    public final int getCommand() {
        return command;
    }

    public final int getCommandId() {
        return command;
    }

    public abstract void writeTo(PushMessage pushMessage);

    public abstract void readFrom(PushMessage pushMessage);

    public boolean isInternal() {
        return false;
    }

    public final String getPackageName() {
        return packageName;
    }

    /** The sending package's name. */
    public final String a() {
        return getPackageName();
    }

    public final void a(String packageName) {
        this.packageName = packageName;
    }

    /** Whether the command goes to the push service itself. */
    public final boolean c() {
        return isInternal();
    }

    /** The command id, the sending package, then the command's own fields. */
    public final PushMessage toMessage() {
        PushMessage pushMessage = new PushMessage();
        pushMessage.putInt(KEY_MESSAGE, command);
        pushMessage.putString(KEY_MESSAGE, packageName);
        writeTo(pushMessage);
        return pushMessage;
    }

    /** Reads back what {@link #toMessage()} wrote after the command id. */
    public final void fromMessage(PushMessage pushMessage) {
        packageName = pushMessage.getString(KEY_MESSAGE);
        readFrom(pushMessage);
    }

    public final void a(Intent intent) {
        intent.putExtra(KEY_MESSAGE, toMessage());
    }

    public final void b(Intent intent) {
        a(intent);
    }

    public final void a(a_2 message) {
        message.b().putSerializable(KEY_MESSAGE, toMessage());
    }

    /** The message carried by an intent or bundle that {@link #a(Intent)} or {@link #a(a_2)} filled. */
    public static PushMessage messageOf(Bundle extras) {
        return extras == null ? null : (PushMessage) extras.getSerializable(KEY_MESSAGE);
    }
}
