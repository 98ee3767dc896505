/*
 * A performance record that adds type, duration and value keys to the base JSON.
 */
package com.xiaomi.stats.model;

import apkmanager.stringen.v1.Hdbf8abc0;

import org.json.JSONException;
import org.json.JSONObject;

public final class PerfStat extends BaseStat {
    public int perfType;
    /**
     * Both default to -1 when never set, and that value is written to JSON unchanged.
     */
    public long duration = -1L;
    public long value = -1L;

    /**
     * A null base object or a JSONException gives null, which toJsonString turns into an empty
     * string.
     */
    @Override
    public final JSONObject toJson() {
        try {
            JSONObject jSONObject = super.toJson();
            if (jSONObject == null) {
                return null;
            }
            jSONObject.put(Hdbf8abc0._se_v1("")
                    .intern(), perfType);
            jSONObject.put(Hdbf8abc0._se_v1("")
                    .intern(), duration);
            jSONObject.put(Hdbf8abc0._se_v1("")
                    .intern(), value);
            return jSONObject;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e);
            return null;
        }
    }

    @Override
    public final String toJsonString() {
        return super.toJsonString();
    }
}
