/*
 * Common fields of a stats record and their JSON form. Subclasses add their own keys on top of the
 * object that toJson builds here.
 */
package com.xiaomi.stats.model;

import android.os.Build;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.xiaomi.push.ib;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseStat {
    public int category;
    public int code;
    public String packageName;
    public String channel;
    public String tag;
    /**
     * Set once per instance at construction: the release and incremental build strings joined by a
     * fixed string.
     */
    private String osVersion =
            Build.VERSION.RELEASE + Hdbf8abc0._se_v1("")
                    .intern() + Build.VERSION.INCREMENTAL;
    /**
     * ib.c() is called once for each new record.
     */
    private String deviceId = ib.c();

    /**
     * Any JSONException is logged and returns null, so callers must check the result, as
     * toJsonString does.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Hdbf8abc0._se_v1("").intern(), category);
            jsonObject.put(Hdbf8abc0._se_v1("")
                    .intern(), code);
            jsonObject.put(Hdbf8abc0._se_v1("")
                    .intern(), tag);
            jsonObject.put(Hdbf8abc0._se_v1("")
                    .intern(), osVersion);
            jsonObject.put(Hdbf8abc0._se_v1("")
                    .intern(), deviceId);
            jsonObject.put(Hdbf8abc0._se_v1("")
                    .intern(), packageName);
            jsonObject.put(Hdbf8abc0._se_v1("")
                    .intern(), channel);
            return jsonObject;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e);
            return null;
        }
    }

    /**
     * Returns an empty string, not null, when toJson fails. Because toJson is overridden, the
     * subclass fields appear in the result too.
     */
    public String toJsonString() {
        JSONObject jsonObject = toJson();

        if (jsonObject == null) {
            return "";
        }
        return jsonObject.toString();
    }
}
