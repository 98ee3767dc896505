/*
 * Handles an action that carries a list of integer ext ids to remove. parseAction reads the ids
 * from JSON array text stored as a string under its key, plus an action id and a follow-up id,
 * into an IntArrayActionBean. executeAction passes the id array to GtcManager.removeExt and then
 * dispatches the follow-up id through CommandDispatcher.verifyTokens.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.api.GtcManager;
import com.igexin.push.core.data.IntArrayActionBean;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoveExtAction implements PushMessageInterface {
    /**
     * Sentinel compared against the follow-up id. A follow-up equal to it is not dispatched.
     */
    private static final String EMPTY_STRING = "";

    @Override
    public boolean executeAction(PushTaskBean taskBean, BaseActionBean baseAction) {
        if (taskBean != null && baseAction != null) {
            IntArrayActionBean action = (IntArrayActionBean) baseAction;
            int[] removeExt = action.extIds;
            // removeExt is only called with a non-empty array.
            if (removeExt != null && removeExt.length > 0) {
                Arrays.toString(removeExt);
                GtcManager.getInstance().removeExt(Hdbf8abc0._se_v1("").intern(), action.extIds);
            }
        }

        // The follow-up dispatch runs whether or not any ids were removed.
        if (!EMPTY_STRING.equals(baseAction.getDoActionId())) {
            CommandDispatcher.getInstance().verifyTokens(taskBean.getTaskId(), taskBean.getMessageId(), baseAction.getDoActionId());
        }
        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject jsonObject) {
        String extKey = Hdbf8abc0._se_v1("").intern();
        if (!jsonObject.has(extKey)) {
            return null;
        }
        try {
            // The value is read as a string and parsed again as a JSON array, so text such as
            // "[3,7]" yields the ids {3, 7}.
            String removeExt = jsonObject.getString(extKey);
            JSONArray jsonArray = new JSONArray(removeExt);
            // An empty array returns null, so no action without ids is ever built. An element that
            // cannot be read as an int makes getInt throw, and the catch returns null.
            if (jsonArray.length() > 0) {
                int[] removeExtArray = new int[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    removeExtArray[i] = jsonArray.getInt(i);
                }
                IntArrayActionBean action = new IntArrayActionBean();
                action.setType(Hdbf8abc0._se_v1("").intern());
                action.extIds = removeExtArray;
                action.setActionId(jsonObject.getString(Hdbf8abc0._se_v1("").intern()));
                action.setDoActionId(jsonObject.getString(Hdbf8abc0._se_v1("").intern()));
                return action;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean baseAction) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
