package com.huawei.hms.framework.network.grs;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one address out of the services JSON of a query answer: {service: {key: address}}.
 */
public class a_2 {
    public static String a(String json, String serviceName, String key) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(serviceName)) {
            return "";
        }
        try {
            JSONObject service = new JSONObject(json).optJSONObject(serviceName);
            return service == null ? "" : service.optString(key);
        } catch (JSONException e) {
            Logger.w("", "", e);
            return "";
        }
    }
}
