/*
 * Builds and posts one notification per message. show() creates the channel when the platform
 * needs one, then sets title, content, the small icon, alert defaults, the sound and the click
 * target. After that it lets applyStyle add a subclass's layout, posts under an id derived from
 * the task id, and records that id. onShow posts a message whose display was put off, and onClick
 * opens the same click package that the content intent targets.
 */
package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.notification.NotificationDisplayer;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.resource.NotificationHelper;
import com.meizu.cloud.pushsdk.notification.resource.NotificationResources;

/**
 * Builds a message's notification (title, content, alerts, click target) and posts it; a style class adds
 * its layout in {@link #applyStyle}.
 */
public abstract class AbstractPushNotification implements NotificationCallback {
    private static final String CHANNEL_ID = "push";
    protected final Context context;
    protected final PushNotificationBuilder pushNotificationBuilder;

    protected AbstractPushNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        this.context = context;
        this.pushNotificationBuilder = pushNotificationBuilder;
    }

    /**
     * Empty here; it runs after all the base fields are set and just before build, so a subclass
     * can override any of them.
     */
    protected void applyStyle(Notification.Builder builder, MessageV3 message) {
    }

    private String getClickPackageName() {
        String clickPackageName = pushNotificationBuilder.getClickPackageName();
        // Null or empty falls back to this app, so the content intent and onClick always have a
        // package to open.
        return TextUtils.isEmpty(clickPackageName) ? context.getPackageName() : clickPackageName;
    }

    private int getSmallIcon() {
        int icon = NotificationResources.getStatusBarIconResId(context);
        if (icon == 0) {
            icon = context.getApplicationInfo().icon;
        }
        // A result of 0 means no resource was found. The status-bar icon resource is tried first,
        // then the app's own icon, and then the system default, because a notification without a
        // small icon is not posted.
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }

    @Override
    public void show(MessageV3 message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification must name an existing channel, or it is not shown; the
            // channel is named after the app's package.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getPackageName(),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setSmallIcon(getSmallIcon())
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        AdvanceSetting advanceSetting = message.getAdvanceSetting();
        if (advanceSetting != null && advanceSetting.getNotifyType() != null) {
            AdvanceSetting.NotifyType notifyType = advanceSetting.getNotifyType();
            // Each flag is added only when its notify type asks for it: sound and vibrate without
            // lights gives DEFAULT_SOUND | DEFAULT_VIBRATE (1 | 2 = 3). When there is no notify
            // type, no defaults are set at all.
            builder.setDefaults((notifyType.isSound() ? Notification.DEFAULT_SOUND : 0)
                    | (notifyType.isLights() ? Notification.DEFAULT_LIGHTS : 0)
                    | (notifyType.isVibrate() ? Notification.DEFAULT_VIBRATE : 0));
        }
        if (message.getAdvanceSettingEx() != null) {
            Uri ringtone = NotificationHelper.getRingtoneUri(context, message.getAdvanceSettingEx().getSoundTitle());
            if (ringtone != null) {
                builder.setSound(ringtone);
            }
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(getClickPackageName());
        if (launchIntent != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT makes every message share one PendingIntent,
            // which is updated to the latest launch intent. FLAG_IMMUTABLE is needed by apps
            // targeting Android 12 and later.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launchIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        applyStyle(builder, message);
        // The same task id yields the same id, so a repeat message replaces its earlier
        // notification; a null or empty task id always posts under id 0.
        int id = NotificationDisplayer.getNotificationId(message.getTaskId());
        manager.notify(id, builder.build());
        // The id is recorded only after notify, so the stored ids match notifications actually
        // posted; NotificationDisplayer.cancel removes them from this record.
        NotificationHelper.addNotificationId(context, context.getPackageName(), id);
    }

    /** Opens the click package's launch activity. */
    @Override
    public void onClick(MessageV3 message) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(getClickPackageName());
        if (launchIntent == null) {
            DebugLogger.e(getClass().getSimpleName(), "nothing to open for " + getClickPackageName());
            return;
        }
        // Needed because the context here need not be an Activity, and starting an activity from a
        // non-activity context requires a new task.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    /** Shows a message whose display was put off (delayed or queued). */
    @Override
    public void onShow(MessageV3 message) {
        show(message);
    }
}
