/*
 * Posts a message's notification exactly as the base class builds it, with no style added.
 */
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;


public class DefaultNotification extends AbstractPushNotification {

    public DefaultNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
