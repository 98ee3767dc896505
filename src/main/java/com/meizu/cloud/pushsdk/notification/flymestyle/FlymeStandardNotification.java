/*
 * Adds nothing to its parent: it only passes the context and builder up, so it behaves exactly
 * like AbstractPushNotification.
 */
package com.meizu.cloud.pushsdk.notification.flymestyle;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.AbstractPushNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

public class FlymeStandardNotification extends AbstractPushNotification {

    public FlymeStandardNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
