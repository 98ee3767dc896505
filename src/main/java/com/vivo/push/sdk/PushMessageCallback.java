package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

/**
 * What the app hands in to receive its push messages and the results of its tag requests.
 */
public interface PushMessageCallback {
    /** A notification arrived; returning true means the app shows it itself. */
    boolean onNotificationMessageArrived(Context context, String notificationJson);

    /** Whether pictures of a notification may be loaded from the network. */
    boolean isAllowNet(Context context);

    void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    void onTransmissionMessage(Context context, UnvarnishedMessage message);

    void onSetTags(Context context, int code, List<String> aliases, List<String> tags, String requestId);

    void onDelTags(Context context, int code, List<String> aliases, List<String> tags, String requestId);
}
