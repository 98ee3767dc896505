/*
 * When a flag field in the JSON equals the expected value, stores the accompanying value as the
 * token through SettingsStore.setToken. If CoreState.token is non-null afterwards, it asks
 * CommandDispatcher to schedule a status report. Errors are ignored, and handle always returns
 * true.
 */
package com.igexin.push.core.handler2;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.push.core.CoreState;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.core.storage.SettingsStore;

import org.json.JSONObject;

public final class ConfigUpdateHandler extends BaseHandler {
    private static final String EMPTY_STRING = "";

    @Override
    public boolean handle(Object obj, JSONObject jsonObject) {
        String aliasKey = Hdbf8abc0._se_v1("").intern();
        try {
            if (jsonObject.has(aliasKey) && jsonObject.getString(aliasKey).equals(Hdbf8abc0._se_v1("").intern())) {
                String aliasValue = jsonObject.getString(Hdbf8abc0._se_v1("").intern());
                SettingsStore.getInstance().setToken(aliasValue);
                // CoreState.token is checked after setToken, so a report is scheduled only when
                // the shared state holds a token at that point.
                if (CoreState.token != null) {
                    CommandDispatcher.getInstance().scheduleStatusReport();
                }
                String currentAlias = CoreState.token;
            }
        } catch (Exception e) {
            // Ignored
        }
        return true;
    }
}
