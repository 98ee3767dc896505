/*
 * Turns a matching feedback command in the JSON into two outputs. When the type field matches, it
 * reads the client id, message id, task id, action id and a long timestamp. If that client id
 * equals CoreState.clientId, it sends a bundle with code 10010 carrying a FeedbackCmdMessage
 * through ConnectionManager.sendBundle. Whether or not the ids match, it then broadcasts an intent
 * with code 10006 carrying the same fields. Any exception, such as a missing key, drops the whole
 * message silently.
 */
package com.igexin.push.core.handler2;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.CoreState;
import com.igexin.sdk.message.FeedbackCmdMessage;

import org.json.JSONObject;

public final class FeedbackBroadcastHandler extends BaseHandler {
    @Override
    public boolean handle(Object obj, JSONObject jsonObject) {
        String timeKey = Hdbf8abc0._se_v1("").intern();
        String actionIdKey = Hdbf8abc0._se_v1("").intern();
        String taskIdKey = Hdbf8abc0._se_v1("").intern();
        String messageKey = Hdbf8abc0._se_v1("").intern();
        String cidKey = Hdbf8abc0._se_v1("").intern();
        String typeKey = Hdbf8abc0._se_v1("").intern();

        try {
            if (jsonObject.has(typeKey) && jsonObject.getString(typeKey).equals(Hdbf8abc0._se_v1("").intern())) {
                String cid = jsonObject.getString(cidKey);
                String messageId = jsonObject.getString(messageKey);
                String taskId = jsonObject.getString(taskIdKey);
                String actionId = jsonObject.getString(actionIdKey);
                // getLong accepts a number or a numeric string. A value that cannot be read as a
                // long throws before anything is sent.
                long timestamp = jsonObject.getLong(timeKey);

                PushLogger.log(Hdbf8abc0._se_v1("").intern() + cid + Hdbf8abc0._se_v1("").intern() + messageId + Hdbf8abc0._se_v1("").intern() + taskId);
                
                ConnectionManager connectionManager = ConnectionManager.getInstance();
                String currentCid = CoreState.clientId;
                // A null CoreState.clientId or a different cid skips only the direct bundle; the
                // broadcast below still goes out.
                if (currentCid != null && currentCid.equals(cid)) {
                    Bundle resultBundle = new Bundle();
                    // The type key is reused as the name for the code, and the FeedbackCmdMessage
                    // itself carries 10006.
                    resultBundle.putInt(typeKey, 10010);
                    resultBundle.putSerializable(Hdbf8abc0._se_v1("").intern(), new FeedbackCmdMessage(messageId, taskId, actionId, timestamp, 10006));
                    connectionManager.sendBundle(resultBundle);
                }

                Intent intent = ConnectionManager.createBroadcastIntent();
                Bundle bundle = new Bundle();
                // The broadcast bundle reuses the JSON key names as its extra names, so receivers
                // read the same keys the payload used.
                bundle.putInt(typeKey, 10006);
                bundle.putString(cidKey, cid);
                bundle.putString(messageKey, messageId);
                bundle.putString(taskIdKey, taskId);
                bundle.putString(actionIdKey, actionId);
                bundle.putLong(timeKey, timestamp);
                intent.putExtras(bundle);
                CoreState.appContext.sendBroadcast(intent);
            }
        } catch (Exception e) {
        }
        return true;
    }
}
