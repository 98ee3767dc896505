package com.vivo.push.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.push.util.SettingsManager;

/**
 * The client's own switches: whether push is on and whether debugging is on.
 */
public final class ClientConfigManagerImpl {
    private static final String KEY_PUSH = "push";
    private static final String KEY_DEBUG = "debug";
    private final SharedPreferences preferences;

    private ClientConfigManagerImpl(Context context) {
        this.preferences = SettingsManager.getInstance(context).getPreferences();
    }

    public static ClientConfigManagerImpl getInstance(Context context) {
        return new ClientConfigManagerImpl(context);
    }

    public final boolean isEnablePush() {
        return preferences.getBoolean(KEY_PUSH, true);
    }

    public final void clearPush() {
        preferences.edit().putBoolean(KEY_PUSH, false).apply();
    }

    public final boolean isDebug() {
        return preferences.getBoolean(KEY_DEBUG, false);
    }

    /** Stores the debug switch a command carries (non-zero is on) and returns it. */
    public final boolean isDebug(int code) {
        boolean debug = code != 0;
        preferences.edit().putBoolean(KEY_DEBUG, debug).apply();
        return debug;
    }
}
