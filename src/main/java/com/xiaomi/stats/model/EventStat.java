/*
 * An event record that adds name, type, timestamp and content keys to the base JSON.
 */
package com.xiaomi.stats.model;

import apkmanager.stringen.v1.Hdbf8abc0;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventStat extends BaseStat {
    public String eventName;
    public int type;
    public long timestamp;
    public String content;

    /**
     * Returns null if the base object is null or a put fails. A null content is written as an
     * empty string, so the key is always present.
     */
    @Override
    public final JSONObject toJson() {
        try {
            JSONObject jsonObject = super.toJson();
            if (jsonObject == null) {
                return null;
            } else {
                jsonObject.put(Hdbf8abc0._se_v1("")
                        .intern(), eventName);
                jsonObject.put(Hdbf8abc0._se_v1("")
                        .intern(), type);
                jsonObject.put(Hdbf8abc0._se_v1("")
                        .intern(), timestamp);
                jsonObject.put(Hdbf8abc0._se_v1("")
                        .intern(), content != null
                        ? content : "");
                return jsonObject;
            }
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e);
            return null;
        }
    }

    /**
     * Delegates to BaseStat, which reaches this class's toJson through dynamic dispatch.
     */
    @Override
    public final String toJsonString() {
        return super.toJsonString();
    }
}
