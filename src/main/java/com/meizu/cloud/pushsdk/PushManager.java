/*
 * The first getInstance() call builds the instance and its NotificationDisplayer from that call's
 * context; later calls, whatever context they pass, get back the same displayer.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.notification.NotificationDisplayer;

/**
 * The push SDK's entry for the app: one per process.
 */
public class PushManager {
    private static PushManager instance;
    private final NotificationDisplayer notificationDisplayer;

    private PushManager(Context context) {
        notificationDisplayer = new NotificationDisplayer(context);
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    public NotificationDisplayer getNotificationDisplayer() {
        return notificationDisplayer;
    }
}
