/*
 * Reports the outcome of showing one notification, and is the ShowCallback that
 * ShowNotificationRunnable hands to its ImageLoadTask. Both outcomes build a string map that holds
 * the message id and, when one is found, the app signature, then pass it to ReportUtils. A failure
 * reports code 2122. A success reports code 6, but only after the TagManager version check lets it
 * through.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import com.vivo.push.util.ClientInfoUtils;
import com.vivo.push.util.PushLogger;
import com.vivo.push.util.ReportUtils;
import com.vivo.push.TagManager;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.HashMap;

final class NotificationCallback implements NotificationTask.ShowCallback {
    /**
     * Gives access to the message id and, through owner, to the context used for signature lookup.
     */
    public final ShowNotificationRunnable task;

    public NotificationCallback(ShowNotificationRunnable showNotificationRunnable) {
        this.task = showNotificationRunnable;
    }

    @Override
    public final void onFailure() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Hdbf8abc0._se_v1("")
                .intern(), String.valueOf(this.task.message.getMessageId()));
        // The signature is looked up for the app's own package; a null or empty result leaves that
        // key out rather than storing an empty value.
        String appSignature = ClientInfoUtils.getAppSignature(this.task.owner.context, this.task.owner.context.getPackageName());
        if (!TextUtils.isEmpty(appSignature)) {
            hashMap.put(Hdbf8abc0._se_v1("")
                    .intern(), appSignature);
        }
        ReportUtils.report(2122L, hashMap);
    }

    @Override
    public final void onSuccess() {
        long versionCode = TagManager.getInstance().getVersionCode();
        // Only reported for service versions from 1400 on, and for 1340
        if (versionCode < 1400L && versionCode != 1340L) {
            // Below the threshold nothing is reported, and the log text ends with the version,
            // e.g. version 1300 gives a message ending in "1300".
            String message = Hdbf8abc0._se_v1("")
                    .intern().concat(String.valueOf(versionCode));
            PushLogger.warn(Hdbf8abc0._se_v1("")
                    .intern(), message);
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        String firstKey = Hdbf8abc0._se_v1("")
                .intern();
        // One value is stored under three separate put calls; if any of those keys are equal, the
        // later put overwrites the earlier entry.
        String sharedValue = Hdbf8abc0._se_v1("")
                .intern();
        hashMap.put(firstKey, sharedValue);
        String messageId = String.valueOf(this.task.message.getMessageId());
        hashMap.put(Hdbf8abc0._se_v1("")
                .intern(), messageId);
        String appSignature = ClientInfoUtils.getAppSignature(this.task.owner.context, this.task.owner.context.getPackageName());
        if (!TextUtils.isEmpty(appSignature)) {
            hashMap.put(Hdbf8abc0._se_v1("")
                    .intern(), appSignature);
        }
        hashMap.put(Hdbf8abc0._se_v1("")
                .intern(), sharedValue);
        hashMap.put(Hdbf8abc0._se_v1("")
                .intern(), sharedValue);
        // The code 6 map holds the message id, the shared value and, when found, the signature.
        ReportUtils.report(6L, hashMap);
    }
}
