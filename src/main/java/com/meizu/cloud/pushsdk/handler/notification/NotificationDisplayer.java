package com.meizu.cloud.pushsdk.handler.notification;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.notification.resource.NotificationHelper;

/**
 * Keeps the ids of this app's push notifications on screen.
 */
public class NotificationDisplayer {
    private final Context context;

    public NotificationDisplayer(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The id a message's notification is posted under, from its task id. */
    public static int getNotificationId(String taskId) {
        return TextUtils.isEmpty(taskId) ? 0 : taskId.hashCode();
    }

    public void cancel(int id) {
        NotificationHelper.removeNotificationId(context, context.getPackageName(), id);
    }
}
