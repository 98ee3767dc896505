/*
 * Writes an int into SettingsManager's shared preferences, reaching them through the context held
 * by TagManager. apply() writes to disk in the background.
 */
package com.vivo.push.util;

import com.vivo.push.TagManager;

/**
 * Stores numbers among the SDK's settings.
 */
public final class PreferenceManager {
    private static final PreferenceManager INSTANCE = new PreferenceManager();

    private PreferenceManager() {
    }

    public static PreferenceManager getInstance() {
        return INSTANCE;
    }

    public final void putInt(String key, int value) {
        SettingsManager.getInstance(TagManager.getInstance().getContext()).getPreferences().edit().putInt(key, value).apply();
    }
}
