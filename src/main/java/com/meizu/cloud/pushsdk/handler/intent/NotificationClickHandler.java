/*
 * Recognises intents for a clicked push notification and turns them into MessageV3 objects.
 * matches gates on canSendMessage, the intent action and the push method, and parseMessage
 * deserialises the MPushMessage extra into a MessageV3. The parsed message goes to report, which
 * sends an arrival report, and to dispatchMessage, which sends a click report, both through
 * PushReporter. showNotification passes the click to the given NotificationCallback and then to
 * the handler callback as a MzPushMessage.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.PushReporter;

public class NotificationClickHandler extends NotificationHandler {

    public NotificationClickHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public void dispatchMessage(Object message) {
        this.reportClick((MessageV3) message);
    }

    @Override
    public int getType() {
        // Each handler here returns a different power of two from getType (2, 8, 16, 32).
        return 2;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return this.parseMessageV3(intent);
    }

    @Override
    public void report(Object message) {
        this.reportArrival((MessageV3) message);
    }

    @Override
    public void showNotification(MessageV3 messageV3, NotificationCallback callback) {
        if(callback != null) {
            callback.onClick(messageV3);
            // The handler callback is reached only when a NotificationCallback was supplied, and
            // only after that callback's onClick has run.
            this.getCallback().onMessage(this.getContext(), MzPushMessage.fromMessageV3(messageV3));
        }

    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String packageName = this.getUploadDataPackageName(intent);
        // This handler passes 0 as the first canSendMessage argument, while ThroughMessageHandler
        // passes 1.
        if(!this.canSendMessage(0, packageName)) {
            return false;
        } else {
            String action = intent.getAction();
            if(!StringDecoder._se_v1("").intern().equals(action)) {
                return false;
            } else {
                String messageId = this.getPushMethod(intent);
                // Both the action and the push method must equal their decoded constants. Because
                // the constant is the receiver of equals, a null action or method makes the test
                // false instead of throwing.
                return StringDecoder._se_v1("").intern().equals(messageId);
            }
        }
    }

    @Override
    public void reportClick(MessageV3 message) {
        // The arguments are read from the message in the same order as in reportArrival; only the
        // PushReporter method differs.
        PushReporter.reportNotificationClicked(this.getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp(), message.getDelayedReportMillis());
    }

    @Override
    public void reportArrival(MessageV3 message) {
        PushReporter.reportNotificationArrived(this.getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp(), message.getDelayedReportMillis());
    }

    @Override
    public MessageV3 parseMessageV3(Intent intent) {
        MPushMessage message = (MPushMessage)intent.getSerializableExtra(StringDecoder._se_v1("").intern());
        // The intent must carry an MPushMessage under the decoded key, because the task id is read
        // from it. If the extra is missing, getTaskId is called on null and throws
        // NullPointerException.
        return MessageV3.parse(this.getUploadDataPackageName(intent), this.getDeviceId(intent), message.getTaskId(), message);
    }
}
