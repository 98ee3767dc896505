/*
 * Holds one SharedPreferences file named after this class's full name, opened once per process
 * from the application context on the first getInstance call. reset clears every key in it and
 * saves with apply.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings.
 */
public final class SettingsManager {
    private static final String NAME = SettingsManager.class.getName();
    private static SettingsManager instance;
    private final SharedPreferences preferences;

    private SettingsManager(Context context) {
        this.preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SettingsManager getInstance(Context context) {
        if (instance == null) {
            // The application context is used so that a passed-in Activity is not kept alive by
            // the singleton.
            instance = new SettingsManager(context.getApplicationContext());
        }
        return instance;
    }

    public final SharedPreferences getPreferences() {
        return preferences;
    }

    public final void reset() {
        preferences.edit().clear().apply();
    }
}
