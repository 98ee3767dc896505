/*
 * Removes a pending task from the shared CoreState.pendingTasks collection. executeAction builds
 * the lookup key by joining the task id and message id with CommandDispatcher.joinWithSeparator,
 * logs that key and removes the matching entry. parseAction needs only an action id and sets no
 * follow-up id, so nothing is dispatched after removal.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveTaskAction implements PushMessageInterface {
    @Override
    public boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // The order of the arguments matters: the task id comes first and the message id second,
        // which gives the key that remove looks up.
        String taskId = CommandDispatcher.getInstance().joinWithSeparator(pushTaskBean.getTaskId(), pushTaskBean.getMessageId());
        String removeTask = Hdbf8abc0._se_v1("").intern();
        PushLogger.log(removeTask.concat(String.valueOf(taskId)));

        try {
            // A failure while removing is logged and swallowed, so execution still returns true.
            CoreState.pendingTasks.remove(taskId);
        } catch (Exception e) {
            PushLogger.log(Hdbf8abc0._se_v1("").intern() + e.toString());
        }
        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject jSONObject) {
        String typeKey = Hdbf8abc0._se_v1("").intern();
        String actionIdKey = Hdbf8abc0._se_v1("").intern();
        try {
            BaseActionBean baseActionBean = new BaseActionBean();
            // The type is set to the helper's string directly, not read from the JSON.
            baseActionBean.setType(typeKey);
            baseActionBean.setActionId(jSONObject.getString(actionIdKey));
            return baseActionBean;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
