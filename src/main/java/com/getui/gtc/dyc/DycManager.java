/*
 * Keeps each name's config as one JSON object string stored under that name in the "gtc_dyc"
 * preference file, and parses it into a fresh HashMap on every read. Reads and writes synchronize
 * on the single eager instance. putConfig writes inside the lock but notifies ListenerDispatcher
 * after releasing it, so a listener that reads config back doesn't run while the lock is held.
 * getConfig also registers the SdkConfig's listener before it reads.
 */
package com.getui.gtc.dyc;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.dyc.log.DycLogger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 动态配置：每个应用/SDK 名下一组键值，保存在应用私有的偏好文件中
 */
public final class DycManager {
    private static final DycManager instance = new DycManager();

    public static DycManager getInstance() {
        return instance;
    }

    private SharedPreferences store() {
        return GtcProvider.context().getSharedPreferences("gtc_dyc", Context.MODE_PRIVATE);
    }

    public synchronized Map<String, Map<String, String>> getAllConfigs() {
        Map<String, Map<String, String>> result = new HashMap<>();
        // Every key in the file is a stored name. Calling the synchronized getConfigByName here is
        // fine because the same thread already holds the lock.
        for (String name : store().getAll().keySet()) {
            result.put(name, getConfigByName(name));
        }
        return result;
    }

    public Map<String, String> getConfig(SdkConfig sdkConfig) {
        ListenerDispatcher.getInstance().addListener(sdkConfig.getListener());
        return getConfigByName(sdkConfig.getAppId());
    }

    public synchronized Map<String, String> getConfigByName(String name) {
        String json = store().getString(name, null);
        // A name that was never stored returns null, which is different from an empty map.
        if (json == null) {
            return null;
        }
        Map<String, String> config = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                config.put(key, object.getString(key));
            }
        } catch (Exception e) {
            // A string that fails to parse is logged, and whatever keys were copied before the
            // failure are returned. A broken entry therefore reads as an empty or partial map,
            // never as null.
            DycLogger.logException(e);
        }
        return config;
    }

    public void putConfig(String name, Map<String, String> config) {
        synchronized (this) {
            store().edit().putString(name, new JSONObject(config).toString()).commit();
        }
        // Listeners receive the caller's map object itself, not a copy parsed back from storage.
        ListenerDispatcher.getInstance().dispatch(name, config);
    }
}
