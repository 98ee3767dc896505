/*
 * Calls SettingsStore.setEnabled(true) and records an end time in the shared CoreState.delayUntil,
 * computed from a delay given in seconds. parseAction requires an action id, a follow-up id and a
 * delay, and parses the delay from a string into DelayActionBean.delaySeconds. executeAction turns
 * the delay into an absolute epoch-millisecond time. When that time differs from the stored one,
 * it submits a DelayUntilTask on the TaskExecutor to persist it.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.uri.codec.TaskExecutor;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.data.DelayActionBean;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.core.storage.SettingsStore.DelayUntilTask;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimeoutAction implements PushMessageInterface {
    public static final String EMPTY_STRING = "";

    @Override
    public boolean executeAction(PushTaskBean taskBean, BaseActionBean baseAction) {
        DelayActionBean action = (DelayActionBean) baseAction;
        // Example: a delay of 30 at current time 1000000 gives 1000000 + 30 * 1000 = 1030000.
        // Multiplying by 1000L converts seconds to milliseconds.
        long timeoutMillis = System.currentTimeMillis() + action.delaySeconds * 1000L;
        SettingsStore.getInstance().setEnabled(true);
        SettingsStore settingsStore = SettingsStore.getInstance();
        // Only persist when the end time actually changes
        if (CoreState.delayUntil != timeoutMillis) {
            CoreState.delayUntil = timeoutMillis;
            // The write runs on the executor, so delayUntil is updated in memory before it is
            // persisted.
            TaskExecutor.getInstance().submit(new DelayUntilTask(settingsStore), false, true);
        }
        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject jsonObject) {
        String actionIdKey = Hdbf8abc0._se_v1("").intern();
        String doActionIdKey = Hdbf8abc0._se_v1("").intern();
        String delayKey = Hdbf8abc0._se_v1("").intern();
        try {
            if (jsonObject.has(doActionIdKey) && jsonObject.has(actionIdKey) && jsonObject.has(delayKey)) {
                DelayActionBean action = new DelayActionBean();
                action.setType(jsonObject.getString(Hdbf8abc0._se_v1("").intern()));
                action.setActionId(jsonObject.getString(actionIdKey));
                action.setDoActionId(jsonObject.getString(doActionIdKey));
                // The enclosing condition already requires the delay key, so this branch always
                // runs.
                if (jsonObject.has(delayKey)) {
                    // Long.valueOf needs a plain decimal string such as "30". A value like "30s"
                    // or an empty value throws NumberFormatException, which the catch turns into
                    // null. A negative value such as "-5" is accepted and puts delayUntil in the
                    // past.
                    action.delaySeconds = Long.valueOf(jsonObject.getString(delayKey));
                }
                return action;
            }
            return null;
        } catch (JSONException | NumberFormatException e) {
            return null;
        }
    }

    @Override
    public PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean baseAction) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
