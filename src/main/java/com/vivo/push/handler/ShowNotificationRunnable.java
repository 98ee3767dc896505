/*
 * Runs the display step for one notification off the handler thread. It first offers the encoded
 * item to the app's pushMessageCallback; if the app claims it, 2120 is reported and nothing is
 * shown. Otherwise, a positive code from the owner's checkNotifyState is reported as the report
 * code itself and stops the display. When both checks pass, it builds an ImageLoadTask with a
 * NotificationCallback and decides whether the big picture may load on the current network. It
 * then starts loading the icon and picture URLs, and the callback reports the final outcome.
 */
package com.vivo.push.handler;

import android.net.NetworkInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.ClientInfoUtils;
import com.vivo.push.util.ImageLoadTask;
import com.vivo.push.util.NetworkUtils;
import com.vivo.push.util.NotificationItemCodec;
import com.vivo.push.util.PushLogger;
import com.vivo.push.util.ReportUtils;

import java.util.HashMap;

final class ShowNotificationRunnable implements Runnable {
    public final NotificationTask owner;
    /**
     * The item is changed in run, where its cover and pure picture URLs may be cleared.
     */
    public final InsideNotificationItem item;
    public final NotificationItemCommand message;

    public ShowNotificationRunnable(NotificationTask notificationTask, InsideNotificationItem insideNotificationItem, NotificationItemCommand notificationItemCommand) {
        this.owner = notificationTask;
        this.item = insideNotificationItem;
        this.message = notificationItemCommand;
    }

    @Override
    public final void run() {
        // A true return means the app has taken the notification over, so it is not shown here.
        boolean arrived = this.owner.pushMessageCallback.onNotificationMessageArrived(this.owner.context, NotificationItemCodec.encode(this.item));
        String signatureKey = Hdbf8abc0._se_v1("").intern();
        String messageIdKey = Hdbf8abc0._se_v1("").intern();
        String logPrefix = Hdbf8abc0._se_v1("").intern();
        String tag = Hdbf8abc0._se_v1("")
                .intern();
        if (arrived) {
            PushLogger.warn(tag, new StringBuilder(logPrefix).append(this.owner.context.getPackageName()).append(Hdbf8abc0._se_v1("")
                    .intern()).toString());
            PushLogger.warn(this.owner.context, Hdbf8abc0._se_v1("")
                    .intern());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(messageIdKey, String.valueOf(this.message.getMessageId()));
            String appSignature = ClientInfoUtils.getAppSignature(this.owner.context, this.owner.context.getPackageName());
            if (!TextUtils.isEmpty(appSignature)) {
                hashMap.put(signatureKey, appSignature);
            }
            // Code 2120 records that the app handled the notification itself.
            ReportUtils.report(2120L, hashMap);
            return;
        }
        // Zero or less lets display go on; any positive value is itself the report code, e.g. a
        // returned 5 is reported as code 5.
        int code = this.owner.checkNotifyState();
        if (code > 0) {
            PushLogger.warn(tag, new StringBuilder(logPrefix).append(this.owner.context.getPackageName()).append(Hdbf8abc0._se_v1("")
                    .intern()).append(code).toString());
            PushLogger.warn(this.owner.context, Hdbf8abc0._se_v1("")
                    .intern().concat(String.valueOf(code)));
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put(messageIdKey, String.valueOf(this.message.getMessageId()));
            String appSignature2 = ClientInfoUtils.getAppSignature(this.owner.context, this.owner.context.getPackageName());
            if (!TextUtils.isEmpty(appSignature2)) {
                hashMap2.put(signatureKey, appSignature2);
            }
            ReportUtils.report(code, hashMap2);
            return;
        }
        // isAllowNet is asked of the app once, here, and its answer is passed into the task.
        ImageLoadTask imageLoadTask = new ImageLoadTask(this.owner.context, this.item, this.message.getMessageId(), this.owner.pushMessageCallback.isAllowNet(this.owner.context), new NotificationCallback(this));
        boolean isShowBigPicOnMobileNet = this.item.isShowBigPicOnMobileNet();
        String purePicUrl = this.item.getPurePicUrl();
        // The pure picture URL takes precedence; the cover URL is used only when the pure one is
        // empty.
        if (TextUtils.isEmpty(purePicUrl)) {
            purePicUrl = this.item.getCoverUrl();
        }
        if (!TextUtils.isEmpty(purePicUrl)) {
            PushLogger.error(tag, Hdbf8abc0._se_v1("")
                    .intern().concat(String.valueOf(isShowBigPicOnMobileNet)));
            // When big pictures are allowed on mobile data, no network check is made and the URL
            // is kept.
            if (!isShowBigPicOnMobileNet) {
                PushLogger.info(this.owner.context, Hdbf8abc0._se_v1("")
                        .intern());
                NetworkInfo activeNetworkInfo = NetworkUtils.getActiveNetworkInfo(this.owner.context);
                // 0 = not connected, 1 = mobile, 2 = wifi, 3 = other
                int networkType;
                if (activeNetworkInfo == null || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
                    networkType = 0;
                } else {
                    int type = activeNetworkInfo.getType();
                    // Android's TYPE_WIFI is 1 and TYPE_MOBILE is 0, so type 1 maps to 2, type 0
                    // maps to 1, and e.g. ethernet (9) maps to 3.
                    networkType = type == 1 ? 2 : type == 0 ? 1 : 3;
                }
                // Big pictures are not loaded over mobile data
                if (networkType == 1) {
                    // Both the local URL and the item's stored picture URLs are cleared, so the
                    // picture slot passed below is null; a disconnected network (0) keeps the URL.
                    purePicUrl = null;
                    this.item.clearCoverUrl();
                    this.item.clearPurePicUrl();
                }
            } else {
                PushLogger.info(this.owner.context, Hdbf8abc0._se_v1("")
                        .intern());
            }
        }
        // Slot 0 is the icon URL and slot 1 the picture URL, which is null after the mobile-data
        // case or null or empty when the item has neither picture URL.
        imageLoadTask.execute(new String[]{this.item.getIconUrl(), purePicUrl});
    }
}
