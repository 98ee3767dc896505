/*
 * Reads a JSON report configuration from an asset once and keeps the parsed ReportConfig in a
 * static field for later calls. A nested object supplies service names, an expiry value, a request
 * id and a status.
 */
package com.huawei.hms.framework.network.grs.client.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.client.report.ReportConfig;
import com.huawei.hms.framework.network.grs.util.AssetReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the ReportConfig from an asset file and caches it.
 */
public class CacheLoader {
    private static final String TAG = "";

    private static ReportConfig cachedConfig;

    /**
     * @param context context
     * @return report config data
     */
    public static synchronized ReportConfig loadConfig(Context context) {
        // Once built, the config is returned without rereading the asset; synchronization keeps
        // parsing to one thread at a time.
        if (cachedConfig != null) {
            return cachedConfig;
        }

        String content = AssetReader.readAssetFile(StringDecoder._se_v1("").intern(), context);
        // An empty or missing asset returns null without caching, so the next call reads it again.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject reportObj = new JSONObject(content);
            JSONObject jsonObject = reportObj.getJSONObject(StringDecoder._se_v1("").intern());
            JSONArray serviceArray = jsonObject.getJSONArray(StringDecoder._se_v1("").intern());
            List<String> serviceList = null;

            // An empty array leaves serviceList null rather than an empty list.
            if (serviceArray != null && serviceArray.length() > 0) {
                serviceList = new ArrayList<>();
                for (int i = 0; i < serviceArray.length(); i++) {
                    serviceList.add(serviceArray.get(i).toString());
                }
            }
            // The config is stored before its fields are set, so if a later get throws, the partly
            // filled object stays cached and is returned.
            cachedConfig = new ReportConfig();
            cachedConfig.setServiceNames(serviceList);
            cachedConfig.setExpireDate(jsonObject.getString(StringDecoder._se_v1("").intern()));
            cachedConfig.setRequestId(jsonObject.getString(StringDecoder._se_v1("").intern()));
            cachedConfig.setStatus(jsonObject.getInt(StringDecoder._se_v1("").intern()));
        } catch (JSONException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
        }

        return cachedConfig;
    }
}
