/*
 * Turns off the setting in SettingsStore through setEnabled(false) and then dispatches a follow-up
 * action. parseAction requires both an action id and a follow-up id, and reads the type from the
 * JSON as well. executeAction clears the flag first and dispatches only when the follow-up id is
 * non-empty.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetPushEnabledAction implements PushMessageInterface {
    /**
     * Sentinel value: a follow-up id equal to it means no dispatch.
     */
    public static final String EMPTY_STRING = "";

    @Override
    public boolean executeAction(PushTaskBean taskBean, BaseActionBean baseAction) {
        // The flag is cleared before the dispatch and whether or not a dispatch happens.
        SettingsStore.getInstance().setEnabled(false);
        // parseAction fills the follow-up id from getString, so for beans it built this value is a
        // string.
        if (!baseAction.getDoActionId().equals(EMPTY_STRING)) {
            CommandDispatcher.getInstance().verifyTokens(taskBean.getTaskId(), taskBean.getMessageId(), baseAction.getDoActionId());
        }
        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject jsonObject) {
        String actionIdKey = Hdbf8abc0._se_v1("").intern();
        String doActionIdKey = Hdbf8abc0._se_v1("").intern();
        try {
            // Both keys must be present; otherwise no bean is built and null is returned.
            if (jsonObject.has(doActionIdKey) && jsonObject.has(actionIdKey)) {
                BaseActionBean action = new BaseActionBean();
                action.setType(jsonObject.getString(Hdbf8abc0._se_v1("").intern()));
                action.setActionId(jsonObject.getString(actionIdKey));
                action.setDoActionId(jsonObject.getString(doActionIdKey));
                return action;
            }
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean baseAction) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
