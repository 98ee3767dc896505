/*
 * Shows a push message as an expandable notification whose expanded view holds the whole message
 * content as big text; everything but the style is inherited from AbstractPushNotification.
 */
package com.meizu.cloud.pushsdk.notification.androidstyle;

import android.content.Context;
import android.app.Notification;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.AbstractPushNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

public class AndroidTextNotification extends AbstractPushNotification {

    public AndroidTextNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void applyStyle(Notification.Builder builder, MessageV3 message) {
        builder.setStyle(new Notification.BigTextStyle().bigText(message.getContent()));
    }
}
