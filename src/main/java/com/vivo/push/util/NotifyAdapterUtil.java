/*
 * Posts the app's notifications through NotificationManager on one channel, which is created under
 * the app's label the first time it is needed. Both the notification id and the click
 * PendingIntent's request code are the message id cast to int, so repealNotifyById can find the
 * notification again, and a later message with the same low 32 bits replaces the earlier one. A
 * click sends a NotificationCommand for the item to CommandService. cancelNotify removes all of
 * this app's notifications.
 */
package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.service.notification.StatusBarNotification;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.command.NotificationCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.sdk.CommandService;

/**
 * Shows, withdraws and clears the app's push notifications. A click hands the notification back to
 * {@link CommandService} as a {@link NotificationCommand}.
 */
public final class NotifyAdapterUtil {
    /**
     * The id of the single channel that every notification here is posted on.
     */
    private static final String CHANNEL_ID = Hdbf8abc0._se_v1("").intern();

    private NotifyAdapterUtil() {
    }

    public static boolean showNotification(Context context, InsideNotificationItem item, long msgId, Bitmap icon,
            Bitmap picture) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            // Without a NotificationManager nothing is posted, and ImageLoadTask reports a
            // failure.
            return false;
        }
        // The channel is created only when it is missing, so later calls reuse it.
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent click = new Intent(context, CommandService.class);
        new NotificationCommand(context.getPackageName(), msgId, item).a(click);
        // An app that declares no icon gives 0 here, so the system's default app icon is used as
        // the small icon.
        int iconId = context.getApplicationInfo().icon;
        // (int) msgId keeps the low 32 bits, so 4294967297 becomes 1. FLAG_UPDATE_CURRENT puts
        // this intent's extras into an existing PendingIntent with the same request code.
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconId != 0 ? iconId : android.R.drawable.sym_def_app_icon)
                .setContentTitle(item.getTitle())
                .setContentText(item.getContent())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(context, (int) msgId, click,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        if (picture != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        }
        manager.notify((int) msgId, builder.build());
        return true;
    }

    public static boolean repealNotifyById(Context context, long id) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return false;
        }
        // Only this app's active notifications are searched. The result is false when none has the
        // id, so the caller knows nothing was removed.
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (notification.getId() == (int) id) {
                manager.cancel((int) id);
                return true;
            }
        }
        return false;
    }

    public static void cancelNotify(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
