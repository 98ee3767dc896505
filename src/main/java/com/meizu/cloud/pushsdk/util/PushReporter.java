/*
 * Each public method names one event and hands it, with the message's identifiers, to send, which
 * packs them into a flat JSON object and queues the post on the shared cached executor. The caller
 * returns at once, while the delay, the HTTP call and any failure happen on a pool thread. Nothing
 * is retried or returned, so a caller cannot learn whether a report reached the server.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.http.HttpManager;
import com.meizu.cloud.pushsdk.thread.CachedExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends message events to the push server through the encrypted {@link HttpManager} channel, off the caller's
 * thread and after the message's report delay. A failed report is logged and dropped.
 */
public class PushReporter {
    private static final String TAG = "PushReporter";

    /**
     * The body is built on the caller's thread, and only the sleep and the POST are deferred; the
     * final parameters let the Runnable capture them.
     */
    private static void send(final Context context, final String event, String packageName, String deviceId,
                             String taskId, String seqId, String timestamp, final long delayMillis) {
        final JSONObject body = new JSONObject();
        try {
            // Android's JSONObject.put removes a key whose value is null, so a null seqId or
            // timestamp, as reportMessageState passes, is left out of the body.
            body.put("event", event).put("package", packageName).put("device_id", deviceId).put("task_id", taskId)
                    .put("seq_id", seqId).put("timestamp", timestamp);
        } catch (JSONException e) {
            DebugLogger.e(TAG, e.getMessage());
            // On a JSON error nothing is queued, so that event is lost.
            return;
        }
        CachedExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A delay of 0 or less skips the sleep; otherwise the pool thread stays idle
                    // for the whole delay, e.g. 5000 holds one worker for 5 s before posting.
                    if (delayMillis > 0) {
                        Thread.sleep(delayMillis);
                    }
                    HttpManager.getInstance(context).request("POST", null, body.toString());
                } catch (Exception e) {
                    // This covers an interrupted sleep as well as a failed request; either way the
                    // report is dropped after logging.
                    DebugLogger.e(TAG, event + " report failed: " + e);
                }
            }
        });
    }

    /**
     * Arrival, click, shown and the four retry reports take the caller's delay; the rest are sent
     * without one.
     */
    public static void reportNotificationArrived(Context context, String packageName, String deviceId, String taskId,
                                                 String seqId, String timestamp, long delayMillis) {
        send(context, "notification_arrived", packageName, deviceId, taskId, seqId, timestamp, delayMillis);
    }

    public static void reportNotificationClicked(Context context, String packageName, String deviceId, String taskId,
                                                 String seqId, String timestamp, long delayMillis) {
        send(context, "notification_clicked", packageName, deviceId, taskId, seqId, timestamp, delayMillis);
    }

    /**
     * Sends the shown event; it is the one method whose name does not give its event.
     */
    public static void report(Context context, String packageName, String deviceId, String taskId,
                              String seqId, String timestamp, long delayMillis) {
        send(context, "notification_shown", packageName, deviceId, taskId, seqId, timestamp, delayMillis);
    }

    /**
     * The four retry reports differ only in the event suffix holding the count, e.g. a count of -1
     * becomes delivery_retry_-1.
     */
    public static void reportRetryCountMinusTwo(Context context, String packageName, String deviceId, String taskId,
                                                String seqId, String timestamp, long delayMillis) {
        send(context, "delivery_retry_-2", packageName, deviceId, taskId, seqId, timestamp, delayMillis);
    }

    public static void reportRetryCountMinusOne(Context context, String packageName, String deviceId, String taskId,
                                                String seqId, String timestamp, long delayMillis) {
        send(context, "delivery_retry_-1", packageName, deviceId, taskId, seqId, timestamp, delayMillis);
    }

    public static void reportRetryCountZero(Context context, String packageName, String deviceId, String taskId,
                                            String seqId, String timestamp, long delayMillis) {
        send(context, "delivery_retry_0", packageName, deviceId, taskId, seqId, timestamp, delayMillis);
    }

    public static void reportRetryCountOne(Context context, String packageName, String deviceId, String taskId,
                                           String seqId, String timestamp, long delayMillis) {
        send(context, "delivery_retry_1", packageName, deviceId, taskId, seqId, timestamp, delayMillis);
    }

    /**
     * This and the following reports, through reportMessageState, pass a delay of 0, so each is
     * posted as soon as a pool thread runs it.
     */
    public static void reportMessageArrived(Context context, String packageName, String deviceId, String taskId,
                                            String seqId, String timestamp) {
        send(context, "message_arrived", packageName, deviceId, taskId, seqId, timestamp, 0);
    }

    public static void reportThroughMessage(Context context, String packageName, String deviceId, String taskId,
                                            String seqId, String timestamp) {
        send(context, "through_message", packageName, deviceId, taskId, seqId, timestamp, 0);
    }

    public static void reportNotificationCanceled(Context context, String packageName, String deviceId, String taskId,
                                                  String seqId, String timestamp) {
        send(context, "notification_canceled", packageName, deviceId, taskId, seqId, timestamp, 0);
    }

    /**
     * The ad package's name goes in the package field, so the report names the ad app.
     */
    public static void reportAdPackageInstalled(Context context, String adPackageName, String deviceId, String taskId,
                                                String seqId, String timestamp) {
        send(context, "ad_package_installed", adPackageName, deviceId, taskId, seqId, timestamp, 0);
    }

    /**
     * The state is folded into the event name, e.g. state 3 sends message_state_3, and seq_id and
     * timestamp are left out; taskId comes before deviceId in this signature, unlike the other
     * methods.
     */
    public static void reportMessageState(Context context, String packageName, int state, String taskId,
                                          String deviceId) {
        send(context, "message_state_" + state, packageName, deviceId, taskId, null, null, 0);
    }
}
