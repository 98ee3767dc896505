/*
 * Forwards a push task to another action. parseAction reads an action id and a follow-up action id
 * from JSON into a ForwardActionBean. executeAction hands that follow-up id, with the task id and
 * message id, to CommandDispatcher.verifyTokens. Both ids are required: a missing key makes
 * getString throw, and parseAction then returns null.
 */
package com.igexin.push.core.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.push.core.data.ForwardActionBean;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForwardAction implements PushMessageInterface {
    @Override
    public boolean executeAction(PushTaskBean taskBean, BaseActionBean baseAction) {
        // A null task, a null action or an empty follow-up id skips the dispatch. The method still
        // returns true, the same result as a dispatched forward.
        if (taskBean == null || baseAction == null || TextUtils.isEmpty(baseAction.getDoActionId())) {
            return true;
        }
        CommandDispatcher.getInstance().verifyTokens(taskBean.getTaskId(), taskBean.getMessageId(), baseAction.getDoActionId());
        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject jSONObject) {
        try {
            BaseActionBean baseActionBean = new ForwardActionBean();
            baseActionBean.setType(Hdbf8abc0._se_v1("").intern());
            baseActionBean.setActionId(jSONObject.getString(Hdbf8abc0._se_v1("").intern()));
            baseActionBean.setDoActionId(jSONObject.getString(Hdbf8abc0._se_v1("").intern()));
            return baseActionBean;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean baseAction) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
