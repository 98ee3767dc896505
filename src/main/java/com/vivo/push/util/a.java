/*
 * Reads a stored string by key from SettingsManager's preferences, returning null when the key is
 * absent.
 */
package com.vivo.push.util;

import android.content.Context;

/**
 * Reads a stored setting as text.
 */
public final class a {
    private final SettingsManager settings;

    private a(SettingsManager settings) {
        this.settings = settings;
    }

    public static a a(Context context) {
        return new a(SettingsManager.getInstance(context));
    }

    public final String a(String key) {
        return settings.getPreferences().getString(key, null);
    }
}
