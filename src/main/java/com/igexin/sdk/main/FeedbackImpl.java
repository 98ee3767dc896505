// Reports to the push server what became of a push message's action; kept in the action cache until the server answers.
package com.igexin.sdk.main;

import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.CoreState;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

public class FeedbackImpl {
    private static volatile FeedbackImpl instance;

    private FeedbackImpl() {
    }

    public static FeedbackImpl getInstance() {
        if (instance == null) {
            synchronized (FeedbackImpl.class) {
                if (instance == null) {
                    instance = new FeedbackImpl();
                }
            }
        }
        return instance;
    }

    public void feedbackMessageAction(PushTaskBean taskBean, String actionId) {
        feedbackMessageAction(taskBean, actionId, null);
    }

    // result says how the action ended; left out when there is none
    public void feedbackMessageAction(PushTaskBean taskBean, String actionId, String result) {
        long time = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "feedback");
            jsonObject.put("id", String.valueOf(time));
            jsonObject.put("cid", CoreState.clientId);
            jsonObject.put("appid", taskBean.getAppid());
            jsonObject.put("taskid", taskBean.getTaskId());
            jsonObject.put("messageid", taskBean.getMessageId());
            jsonObject.put("actionid", actionId);
            if (result != null) {
                jsonObject.put("result", result);
            }
            jsonObject.put("timestamp", String.valueOf(time));
        } catch (Exception e) {
            // ignored
        }
        ConnectionManager.getInstance().sendKept(jsonObject.toString(), time);
    }
}
