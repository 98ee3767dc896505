/*
 * Posts a message's notification exactly as the base class builds it: title, content, alert
 * defaults, sound and click target, with no style added.
 */
package com.meizu.cloud.pushsdk.notification.androidstyle;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.AbstractPushNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

public class AndroidStandardNotification extends AbstractPushNotification {

    public AndroidStandardNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
