/*
 * Turns the server's unregister reply into an UnRegisterStatus without throwing on bad JSON.
 */
package com.meizu.cloud.pushsdk.platform.message;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class UnRegisterStatusParser {

    /**
     * Reads an unregister status (its success flag) from its JSON text.
     */
    public static UnRegisterStatus parse(String raw) {
        try {
            // optBoolean yields false when the key is absent or not a boolean, so such a reply
            // counts as failure.
            return new UnRegisterStatus(new JSONObject(raw).optBoolean(Hdbf8abc0._se_v1("").intern()));
        } catch (JSONException e) {
            DebugLogger.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + e.getMessage());
            // Malformed text is logged and reported as an unsuccessful unregister instead of
            // thrown.
            return new UnRegisterStatus(false);
        }
    }
}
