/*
 * Cancels a push notification that is on screen. matches() parses a JSON tag extra into a
 * MessageWrapper and takes its first counter value, or 0 when the tag is empty or has no counter.
 * It accepts the intent only when the action and that counter's string form equal fixed keys.
 * parseCancel() builds a CancelMessage from extras. handleResult() cancels its notification id in
 * both the system NotificationManager and the push manager's displayer, and report() sends the
 * cancel details to PushReporter.
 */
package com.meizu.cloud.pushsdk.handler.event;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.intent.BaseHandler;
import com.meizu.cloud.pushsdk.handler.intent.filter.CancelMessage;
import com.meizu.cloud.pushsdk.handler.filter.MessageWrapper;
import com.meizu.cloud.pushsdk.handler.notification.NotificationDisplayer;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.PushReporter;

public class NotificationCancelHandler extends BaseHandler {

    public NotificationCancelHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    public void reportCancel(CancelMessage cancelMessage) {
            // The package name comes from the CancelMessage itself, but the device, task, sequence
            // and time values come from its wrapper's extra.
            PushReporter.reportNotificationCanceled(getContext(), cancelMessage.getPackageName(),
                    cancelMessage.getWrapper().getExtra().getDeviceId(),
                    cancelMessage.getWrapper().getExtra().getTaskId(),
                    cancelMessage.getWrapper().getExtra().getSeqId(),
                    cancelMessage.getWrapper().getExtra().getPushTimestamp());
    }

    /**
     * 取消通知栏通知
     */
    public void cancelNotification(CancelMessage cancelMessage, NotificationCallback callback) {
        // When the service lookup yields null, nothing is canceled, including in the displayer.
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Hdbf8abc0._se_v1("").intern());
        if (notificationManager != null) {
            String log =  Hdbf8abc0._se_v1("").intern() + cancelMessage.getNotificationId();
            DebugLogger.e(Hdbf8abc0._se_v1("").intern(), log);
            // The same id is canceled in the system tray and then in the displayer, so both drop
            // the same notification.
            notificationManager.cancel(cancelMessage.getNotificationId());
            NotificationDisplayer displayer = PushManager.getInstance(getContext()).getNotificationDisplayer();
            // The displayer may be absent; the system cancel above has already run by then.
            if (displayer != null) {
                displayer.cancel(cancelMessage.getNotificationId());
            }
        }
    }

    @Override
    public void handleResult(Object extra, NotificationCallback callback) {
        cancelNotification((CancelMessage) extra, callback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        String tag = intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
        // Stays 0 when the tag is empty or the wrapper has no counter.
        int counter = 0;
        if(!TextUtils.isEmpty(tag)) {
            MessageWrapper messageWrapper = MessageWrapper.fromJson(tag);
            if(messageWrapper.getCounter() != null) {
                counter = messageWrapper.getCounter().getFirst();
            }
        }
        String action = intent.getAction();
        if(Hdbf8abc0._se_v1("").intern().equals(action)) {
            // The counter is compared as text; for example a counter of 3 must equal the key "3".
            String key = String.valueOf(counter);
            if(Hdbf8abc0._se_v1("").intern().equals(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void report(Object extra) {
        reportCancel((CancelMessage) extra);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseCancel(intent);
    }

    /**
     * Builds a cancel message from the intent extras.
     */
    public CancelMessage parseCancel(Intent intent) {
        String packageName = intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
        String taskId = intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
        String seqId = intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
        String timestamp = intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
        // The tag is read through the inherited readTag rather than directly from an extra as in
        // matches().
        String tag = readTag(intent);
        // The constructor takes timestamp, tag, package, sequence id, then task id, which is not
        // the order of the reads above.
        return new CancelMessage(timestamp, tag, packageName, seqId, taskId);
    }

    @Override
    public int getType() {
        // Fixed type code 262144 for this handler.
        return 262144;
    }
}
