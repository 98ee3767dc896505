// Applies the config JSON that the server sent to the push core's settings (PushConfig3).
package com.igexin.push.config;

import apkmanager.stringen.v1.Hdbf8abc0;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigApplier {
    private ConfigApplier() {
    }

    // Sets each setting the config names; with reset, the ones it does not name go back to their defaults first.
    public static void apply(String json, boolean reset) throws JSONException {
        JSONObject config = new JSONObject(json);
        if (reset) {
            PushConfig3.resetDefaults();
        }
        PushConfig3.enableMessageSync = readBoolean(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.enableMessageSync);
        PushConfig3.enableLocalTask = readBoolean(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.enableLocalTask);
        PushConfig3.enableSilentTime = readBoolean(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.enableSilentTime);
        PushConfig3.enableCustomSetting = readBoolean(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.enableCustomSetting);
        PushConfig3.enableBundleData = readBoolean(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.enableBundleData);
        PushConfig3.enableSetting9 = readBoolean(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.enableSetting9);
        PushConfig3.enableFeedback = readBoolean(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.enableFeedback);
        PushConfig3.recordEnabled = readBoolean(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.recordEnabled);
        PushConfig3.connectionType = readInt(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.connectionType);
        PushConfig3.maxRetryCount = readInt(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.maxRetryCount);
        PushConfig3.packageListMode = readInt(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.packageListMode);
        PushConfig3.connectTimeout = readInt(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.connectTimeout);
        PushConfig3.pollingInterval = readLong(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.pollingInterval);
        PushConfig3.expireTime = readLong(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.expireTime);
        PushConfig3.prefixList = readString(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.prefixList);
        PushConfig3.keywordList = readString(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.keywordList);
        PushConfig3.deviceRules = readString(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.deviceRules);
        PushConfig3.checkedPackages = readString(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.checkedPackages);
        PushConfig3.checkedLookupKeys = readString(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.checkedLookupKeys);
        PushConfig3.blockedBrands = readString(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.blockedBrands);
        PushConfig3.brandSdkRanges = readString(config, Hdbf8abc0._se_v1("").intern(), PushConfig3.brandSdkRanges);
    }

    // The value under the key, or the current one when the key is missing or its value is not of the type.
    private static boolean readBoolean(JSONObject config, String key, boolean current) {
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
