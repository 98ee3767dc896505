/*
 * Parses a delay action from a JSON string. It reads an action id, a type and a doActionId value,
 * and converts a delay given in seconds into milliseconds. fromJson returns null for null or empty
 * input. It throws JSONException for malformed JSON or for a delay value that isn't numeric.
 */
package com.igexin.push.core.data;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.push.extension.mod.BaseActionBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionDelay extends BaseActionBean {
    private long delayMillis;

    public ActionDelay() {}

    private long getDelayMillis() {
        return delayMillis;
    }

    private void setDelayMillis(long l) {
        delayMillis = l;
    }

    private static ActionDelay fromJson(String json) throws JSONException {
        ActionDelay action = null;
        if (!TextUtils.isEmpty(json)) {
            action = new ActionDelay();
            JSONObject obj = new JSONObject(json);

            String actionIdKey = Hdbf8abc0._se_v1("").intern();
            // Each key is optional, and an absent key leaves the matching value on the new bean
            // unset.
            if (obj.has(actionIdKey)) { action.setActionId(obj.getString(actionIdKey)); }
            String typeKey = Hdbf8abc0._se_v1("").intern();
            if (obj.has(typeKey)) { action.setType(obj.getString(typeKey)); }
            String doActionIdKey = Hdbf8abc0._se_v1("").intern();
            if (obj.has(doActionIdKey)) { action.setDoActionId(obj.getString(doActionIdKey)); }

            // Delay is given in seconds; missing or non-positive values fall back to 200 ms
            String delayKey = Hdbf8abc0._se_v1("").intern();
            long delay;
            if (obj.has(delayKey)) {
                double d = obj.getDouble(delayKey);
                // The fraction is truncated toward zero: 1.5 becomes 1500 ms, but 0.0004 becomes 0
                // ms, because only non-positive input takes the 200 ms fallback.
                delay = d <= 0 ? 200 : (long) (d * 1000);
            } else {
                delay = 200;
            }

            action.delayMillis = delay;
        }

        return action;
    }
}
