/*
 * Processes pass-through push messages that are not shown as notifications. matches requires
 * canSendMessage with 1 and then an action test plus a push-method or content test. parseMessage
 * copies the payload and identifiers from the intent into a MessageV3, or, for one action, hands
 * the raw intent to onIntent and returns null. reportMessage sends a through-message report under
 * a resolved or fallback package name. handleThroughMessage delivers the payload to the handler
 * callback twice, once alone and once with a ReportData query string.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.filter.ReportData;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.PushReporter;

public class ThroughMessageHandler extends BaseHandler {

    public ThroughMessageHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getType() {
        return 8;
    }

    public void handleThroughMessage(MessageV3 message, NotificationCallback callback) {
        // The message can be null when parseMessage took the onIntent branch, so it is checked
        // together with the callback and the payload.
        if(this.getCallback() != null && message != null && !TextUtils.isEmpty(message.getThroughMessage())) {
            this.getCallback().onMessage(this.getContext(), message.getThroughMessage());
            // The builder mapping is appId from taskId, appKey from seqId, pushId from
            // pushTimestamp, and pushKey from deviceId.
            ReportData reportData = ReportData.newBuilder().setAppId(message.getTaskId()).setAppKey(message.getSeqId()).setPushId(message.getPushTimestamp()).setPushKey(message.getDeviceId()).build();
            this.getCallback().onThroughMessage(this.getContext(), message.getThroughMessage(), reportData.toQueryString());
        }

    }

    @Override
    public void handleResult(Object messageObject, NotificationCallback callback) {
        this.handleThroughMessage((MessageV3) messageObject, callback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        if(!this.canSendMessage(1, this.getUploadDataPackageName(intent))) {
            return false;
        }
        String action = intent.getAction();
        if(StringDecoder._se_v1("").intern().equals(action)) {
            String eventType = this.getPushMethod(intent);
            // The same decoded constant is used both as the expected push method and, below, as
            // the key of the content extra.
            String deviceId = StringDecoder._se_v1("").intern();
            if(deviceId.equals(eventType)) {
                return true;
            }
            // With no push method set, the intent still matches when the content extra is
            // non-empty and isNotificationMessage rejects it. Content that isNotificationMessage
            // accepts falls through to the final action test.
            if(TextUtils.isEmpty(this.getPushMethod(intent))) {
                String content = intent.getStringExtra(deviceId);
                if(!TextUtils.isEmpty(content) && !this.isNotificationMessage(content)) {
                    return true;
                }
            }
        }
        // Otherwise only the second action is accepted
        return StringDecoder._se_v1("").intern().equals(intent.getAction());
    }

    @Override
    public void report(Object message) {
        this.reportMessage((MessageV3) message);
    }

    /**
     * This delegates to parseMessage, so it has the same onIntent side effect and null result for
     * that action.
     */
    public Object extractData(Intent intent) {
        return this.parseMessage(intent);
    }

    public void reportMessage(MessageV3 message) {
        // A report is sent only when both the device id and the task id are present. A null
        // message is skipped.
        if(message != null && !TextUtils.isEmpty(message.getDeviceId()) && !TextUtils.isEmpty(message.getTaskId())) {
            // resolvePackage works on the payload. When it yields nothing, the message's upload
            // package name is used instead.
            String packageName = this.resolvePackage(message.getThroughMessage());
            if(!TextUtils.isEmpty(packageName)) {
                PushReporter.reportThroughMessage(this.getContext(), packageName, message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
            } else {
                PushReporter.reportThroughMessage(this.getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
            }

        }
    }

    public MessageV3 parseMessage(Intent intent) {
        MessageV3 message = new MessageV3();
        String action = intent.getAction();
        // Any action other than this decoded one, including a null action, takes the copy path.
        if(!StringDecoder._se_v1("").intern().equals(action)) {
            message.setThroughMessage(intent.getStringExtra(StringDecoder._se_v1("").intern()));
            message.setTaskId(this.getTaskId(intent));
            message.setDeviceId(this.getDeviceId(intent));
            message.setSeqId(this.getSeqId(intent));
            message.setPushTimestamp(this.getPushTimestamp(intent));
            message.setUploadDataPackageName(this.getUploadDataPackageName(intent));
            return message;
        } else {
            // The intent is passed straight to the handler callback and no message is produced.
            // handleThroughMessage and reportMessage both skip a null message.
            this.getCallback().onIntent(this.getContext(), intent);
            return null;
        }
    }
}
