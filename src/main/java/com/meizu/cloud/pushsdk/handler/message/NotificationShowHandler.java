/*
 * Handles push intents whose action and push method match fixed values, treating them as
 * notification-shown events. showNotification tells the callback and then runs
 * onNotificationShown. report sends the message's upload package, device, task, sequence,
 * timestamp and delay fields to PushReporter. The Object-typed overrides cast to MessageV3 and
 * delegate to the typed methods.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.intent.NotificationHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.PushReporter;

public class NotificationShowHandler extends NotificationHandler {

    public NotificationShowHandler(Context context, HandlerCallback notifyCallback) {
        super(context, notifyCallback);
    }

    @Override
    public int getType() {
        return 8192;
    }

    @Override
    public void showNotification(MessageV3 messageV3, NotificationCallback notificationCallback) {
        // With a null callback nothing happens, including the onNotificationShown step; otherwise
        // onShow runs first and onNotificationShown second.
        if (notificationCallback != null) {
            notificationCallback.onShow(messageV3);
            onNotificationShown(messageV3);
        }
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(Hdbf8abc0._se_v1("").intern(),Hdbf8abc0._se_v1("").intern());
        String action = intent.getAction();
        // Returns true only when the action and the getPushMethod result both equal their
        // constants; a null action gives false.
        if (Hdbf8abc0._se_v1("").intern().equals(action)) {
            String pkgName = getPushMethod(intent);
            if (Hdbf8abc0._se_v1("").intern().equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void reportClick(Object message) {
        reportClick((MessageV3) message);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseMessageV3(intent);
    }

    @Override
    public void report(Object message) {
        reportArrival((MessageV3) message);
    }

    @Override
    public int getDisplayType(Object message) {
        return computeDisplayState((MessageV3) message);
    }

    @Override
    public void reportClick(MessageV3 messageV3) {
        // no impl report click
        DebugLogger.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
    }

    @Override
    public void reportArrival(MessageV3 messageV3) {
        PushReporter.report(getContext(), messageV3.getUploadDataPackageName(),
                messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(),
                 messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    @Override
    public int computeDisplayState(MessageV3 messageV3) {
        // This handler always reports display state 0.
        return 0;
    }

    @Override
    public MessageV3 parseMessageV3(Intent intent) {
        // May return null if the intent lacks the extra, and reportArrival calls getters on the
        // message without a null check, so it expects a parsed message.
        return intent.getParcelableExtra(Hdbf8abc0._se_v1("").intern());
    }
}
