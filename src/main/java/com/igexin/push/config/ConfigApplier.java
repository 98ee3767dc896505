// Applies the config JSON that the server sent to the push core's settings (PushSettings).
package com.igexin.push.config;

import apkmanager.stringen.v1.Hdbf8abc0;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigApplier {
    private ConfigApplier() {
    }

    // Sets each setting the config names; with reset, the ones it does not name go back to their defaults first.
    public static void apply(String json, boolean reset) throws JSONException {
        // The JSON is parsed first, so malformed JSON throws JSONException before the reset or any
        // setting is touched.
        JSONObject config = new JSONObject(json);
        // With reset, a setting the config leaves out ends at its resetDefaults value. Without
        // reset, it keeps whatever it held, for example maxRetryCount stays 5, or whatever value
        // an earlier config gave it.
        if (reset) {
            PushSettings.resetDefaults();
        }
        // Each setting is assigned on its own, one after another, so a reader on another thread
        // during apply may see some new values next to some old ones.
        PushSettings.enableMessageSync = readBoolean(config, Hdbf8abc0._se_v1("").intern(), PushSettings.enableMessageSync);
        PushSettings.enableLocalTask = readBoolean(config, Hdbf8abc0._se_v1("").intern(), PushSettings.enableLocalTask);
        PushSettings.enableSilentTime = readBoolean(config, Hdbf8abc0._se_v1("").intern(), PushSettings.enableSilentTime);
        PushSettings.enableCustomSetting = readBoolean(config, Hdbf8abc0._se_v1("").intern(), PushSettings.enableCustomSetting);
        PushSettings.enableBundleData = readBoolean(config, Hdbf8abc0._se_v1("").intern(), PushSettings.enableBundleData);
        PushSettings.enableSetting9 = readBoolean(config, Hdbf8abc0._se_v1("").intern(), PushSettings.enableSetting9);
        PushSettings.enableFeedback = readBoolean(config, Hdbf8abc0._se_v1("").intern(), PushSettings.enableFeedback);
        PushSettings.recordEnabled = readBoolean(config, Hdbf8abc0._se_v1("").intern(), PushSettings.recordEnabled);
        // optInt also takes a number sent as a string or as a double, cutting a value such as 30.7
        // down to 30.
        PushSettings.connectionType = readInt(config, Hdbf8abc0._se_v1("").intern(), PushSettings.connectionType);
        PushSettings.maxRetryCount = readInt(config, Hdbf8abc0._se_v1("").intern(), PushSettings.maxRetryCount);
        PushSettings.packageListMode = readInt(config, Hdbf8abc0._se_v1("").intern(), PushSettings.packageListMode);
        PushSettings.connectTimeout = readInt(config, Hdbf8abc0._se_v1("").intern(), PushSettings.connectTimeout);
        // optLong also accepts numbers sent as strings, so a value such as "3600000" still sets
        // the interval.
        PushSettings.pollingInterval = readLong(config, Hdbf8abc0._se_v1("").intern(), PushSettings.pollingInterval);
        PushSettings.expireTime = readLong(config, Hdbf8abc0._se_v1("").intern(), PushSettings.expireTime);
        // optString gives a number under the key as its text form, so a value sent as 5 is stored
        // as "5".
        PushSettings.prefixList = readString(config, Hdbf8abc0._se_v1("").intern(), PushSettings.prefixList);
        PushSettings.keywordList = readString(config, Hdbf8abc0._se_v1("").intern(), PushSettings.keywordList);
        PushSettings.deviceRules = readString(config, Hdbf8abc0._se_v1("").intern(), PushSettings.deviceRules);
        PushSettings.checkedPackages = readString(config, Hdbf8abc0._se_v1("").intern(), PushSettings.checkedPackages);
        PushSettings.checkedLookupKeys = readString(config, Hdbf8abc0._se_v1("").intern(), PushSettings.checkedLookupKeys);
        PushSettings.blockedBrands = readString(config, Hdbf8abc0._se_v1("").intern(), PushSettings.blockedBrands);
        PushSettings.brandSdkRanges = readString(config, Hdbf8abc0._se_v1("").intern(), PushSettings.brandSdkRanges);
    }

    // The value under the key, or the current one when the key is missing or its value is not of the type.
    private static boolean readBoolean(JSONObject config, String key, boolean current) {
        // has() is checked first, so a missing key keeps the current value. optBoolean also
        // accepts the strings "true" and "false" in any case, and any other value keeps the
        // current one.
        return config.has(key) ? config.optBoolean(key, current) : current;
    }

    private static int readInt(JSONObject config, String key, int current) {
        return config.has(key) ? config.optInt(key, current) : current;
    }

    private static long readLong(JSONObject config, String key, long current) {
        return config.has(key) ? config.optLong(key, current) : current;
    }

    private static String readString(JSONObject config, String key, String current) {
        return config.has(key) ? config.optString(key, current) : current;
    }
}
