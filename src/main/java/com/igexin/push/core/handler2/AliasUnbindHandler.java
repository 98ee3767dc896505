/*
 * Handles a server reply to an alias unbind. It logs the whole JSON, and when the status field
 * equals the expected value it reads the alias and a sequence number and passes both to
 * ConnectionManager.handleAliasUnbind. Any JSON error is logged and swallowed, and handle always
 * returns true.
 */
package com.igexin.push.core.handler2;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.config.LogTag;
import com.igexin.push.core.ConnectionManager;

import org.json.JSONObject;

public final class AliasUnbindHandler extends BaseHandler {
    private static final String LOG_PREFIX = LogTag.LOG_TAG + Hdbf8abc0._se_v1("").intern();

    @Override
    public boolean handle(Object obj, JSONObject jsonObject) {
        String statusKey = Hdbf8abc0._se_v1("").intern();
        PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("").intern() + jsonObject);

        try {
            // A missing or different status leaves the reply unprocessed, but the method still
            // returns true.
            if (jsonObject.has(statusKey) && jsonObject.getString(statusKey).equals(Hdbf8abc0._se_v1("").intern())) {
                String alias = jsonObject.getString(Hdbf8abc0._se_v1("").intern());
                String sequenceNumber = jsonObject.getString(Hdbf8abc0._se_v1("").intern());
                ConnectionManager.getInstance().handleAliasUnbind(alias, sequenceNumber);
            }
        } catch (Exception e) {
            PushLogger.log(LOG_PREFIX + Hdbf8abc0._se_v1("").intern() + e.toString());
        }
        return true;
    }
}
