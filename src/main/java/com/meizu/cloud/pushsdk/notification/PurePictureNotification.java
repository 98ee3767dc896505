/*
 * Posts a message's notification like the base class, then gives it big-picture style, whose
 * summary line is the message's content.
 */
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;
import android.app.Notification;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public class PurePictureNotification extends AbstractPushNotification {

    public PurePictureNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void applyStyle(Notification.Builder builder, MessageV3 message) {
        // Replaces any style set earlier, since applyStyle runs last before the notification is
        // built.
        builder.setStyle(new Notification.BigPictureStyle().setSummaryText(message.getContent()));
    }
}
