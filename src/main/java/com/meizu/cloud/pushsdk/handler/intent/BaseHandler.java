package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;

import org.json.JSONObject;

/**
 * One kind of push intent: {@link #processIntent} checks whether the intent is this handler's, parses it,
 * reports it and hands the result on (at once, delayed or queued, by the message's display state).
 */
public abstract class BaseHandler {
    private final Context context;
    private final HandlerCallback callback;

    public BaseHandler(Context context, HandlerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    public HandlerCallback getCallback() {
        return callback;
    }

    /** Handles the intent if it is this handler's; returns whether it was. */
    public boolean processIntent(Intent intent) {
        if (!matches(intent)) {
            return false;
        }
        Object message = parseMessage(intent);
        if (message == null || !isValidMessage(message, intent.getAction()) || !isPackageAvailable(message)) {
            DebugLogger.e(getClass().getSimpleName(), "message not handled " + message);
            return true;
        }
        report(message);
        // display state: 0 show, 1 expired, 2 within its time window, 3 not started yet, 4 wait for the screen, 5 ad package installed
        switch (getDisplayType(message)) {
            case 0:
            case 2:
                handleResult(message, buildNotification(message));
                reportClick(message);
                break;
            case 3:
                scheduleNotification(message);
                break;
            case 4:
                dispatchMessage(message);
                break;
            default:
                break;
        }
        return true;
    }

    public abstract int getType();

    public abstract boolean matches(Intent intent);

    public abstract Object parseMessage(Intent intent);

    public abstract void handleResult(Object message, NotificationCallback callback);

    public boolean isValidMessage(Object message, String action) {
        return true;
    }

    public boolean isPackageAvailable(Object message) {
        return true;
    }

    public void report(Object message) {
    }

    public void reportClick(Object message) {
    }

    public int getDisplayType(Object message) {
        return 0;
    }

    public NotificationCallback buildNotification(Object message) {
        return null;
    }

    public void scheduleNotification(Object message) {
    }

    public void dispatchMessage(Object message) {
    }

    private static String readExtra(Intent intent) {
        return intent.getStringExtra(Hdbf8abc0._se_v1("").intern());
    }

    public String getPushMethod(Intent intent) {
        return readExtra(intent);
    }

    public String getUploadDataPackageName(Intent intent) {
        return readExtra(intent);
    }

    public String getPushTimestamp(Intent intent) {
        return readExtra(intent);
    }

    public String getDeviceId(Intent intent) {
        return readExtra(intent);
    }

    public String getTaskId(Intent intent) {
        return readExtra(intent);
    }

    public String getSeqId(Intent intent) {
        return readExtra(intent);
    }

    public String getReportExtra(Intent intent) {
        return readExtra(intent);
    }

    public String getMessageExtra(Intent intent) {
        return readExtra(intent);
    }

    public String readTag(Intent intent) {
        return readExtra(intent);
    }

    /** A message of either type (0 notification, 1 pass-through) is taken when it names this app or no app. */
    public boolean canSendMessage(int type, String packageName) {
        return TextUtils.isEmpty(packageName) || context.getPackageName().equals(packageName);
    }

    /** Whether a raw message text is a notification message: a JSON object with a notification part. */
    public boolean isNotificationMessage(String message) {
        try {
            return new JSONObject(message).has(Hdbf8abc0._se_v1("").intern());
        } catch (Exception e) {
            return false;
        }
    }

    public boolean acceptsMessage(MessageV3 message, String action) {
        return message != null;
    }

    /** The package a pass-through message names for its report, or null. */
    public String resolvePackage(String message) {
        try {
            return new JSONObject(message).optString(Hdbf8abc0._se_v1("").intern(), null);
        } catch (Exception e) {
            return null;
        }
    }

    public void recordArrival(MessageV3 message) {
        DebugLogger.i(getClass().getSimpleName(), "arrived " + message.getTaskId());
    }

    /** Tells the app's own receivers that a message arrived. */
    public void notifyArrival(Context context, MessageV3 message) {
        Intent intent = new Intent(Hdbf8abc0._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        intent.putExtra(Hdbf8abc0._se_v1("").intern(), message);
        context.sendBroadcast(intent);
    }

    public void onNotificationShown(MessageV3 message) {
        DebugLogger.i(getClass().getSimpleName(), "shown " + message.getTaskId());
    }
}
