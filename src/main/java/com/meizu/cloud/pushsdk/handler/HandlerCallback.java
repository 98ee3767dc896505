/*
 * Receives, each with a Context, parsed messages, raw intents, switch and token results and
 * unregister status. PushController passes it to every handler it builds, and
 * setupNotificationBuilder lets the app configure the PushNotificationBuilder it is handed.
 */
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * What the app gives the push SDK: the handlers call it with each result.
 */
public interface HandlerCallback {

    void onMessage(Context context, MzPushMessage message);

    void onMessage(Context context, String message);

    void onThroughMessage(Context context, String message, String query);

    void onIntent(Context context, Intent intent);

    void onSwitch(Context context, boolean isOpen);

    void onToken(Context context, String token);

    void notifyUnRegister(Context context, UnRegisterStatus status);

    void setupNotificationBuilder(PushNotificationBuilder builder);
}
