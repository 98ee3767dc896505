package com.huawei.updatesdk.service.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.updatesdk.support.app.env.holder.AppContext;

/**
 * The update SDK's persistent values. Query times are kept apart from the strings, so a time and a string may
 * share one key.
 */
public final class KeyValueStore {
    private static final KeyValueStore instance = new KeyValueStore();

    public static KeyValueStore getInstance() {
        return instance;
    }

    private SharedPreferences strings() {
        return AppContext.getInstance().getContext().getSharedPreferences(KeyValueStore.class.getName(), Context.MODE_PRIVATE);
    }

    private SharedPreferences times() {
        return AppContext.getInstance().getContext().getSharedPreferences(KeyValueStore.class.getName() + ".times", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        strings().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return strings().getString(key, "");
    }

    public void putLong(String key, long value) {
        times().edit().putLong(key, value).apply();
    }

    /** @return when the value of this key was last queried, 0 when never */
    public long getQueryTime(String key) {
        return times().getLong(key, 0);
    }

    /** @return the service country last queried under this key */
    public String getServiceCountry(String key) {
        return getString(key);
    }
}
