/*
 * Reads and writes text values in a private shared-preferences file named by the caller;
 * GrsRequest stores a query answer and its expiry through b.
 */
package com.huawei.hms.framework.network.grs.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text values kept across runs in shared preferences.
 */
public class PersistentCache {
    private final SharedPreferences preferences;

    public PersistentCache(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String a(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void b(String key, String value) {
        // apply() updates the in-memory values at once and writes them to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
