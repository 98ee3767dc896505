package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/**
 * What the app may set on the notifications the SDK builds; given to the app's setupNotificationBuilder.
 */
public class PushNotificationBuilder {
    private final Context context;
    private String clickPackageName;

    public PushNotificationBuilder(Context context) {
        this.context = context;
    }

    public String getClickPackageName() {
        return clickPackageName;
    }

    /** The package whose launch activity a click opens; the app's own when none is set. */
    public void setClickPackageName(String clickPackageName) {
        this.clickPackageName = clickPackageName;
    }
}
