// Keeps the app icon's badge number the app sets and tells the launcher about it.
package com.igexin.push.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.igexin.push.core.CoreState;

public final class NotificationHandler {
    // the badge number last set
    public static int badgeCount;

    private NotificationHandler() {
    }

    // Sets the badge number (a negative one counts as 0) and, when notify is true, sends it to the launcher
    // with the app's launcher activity.
    public static void updateAndNotifyCount(int count, boolean notify) {
        badgeCount = Math.max(count, 0);
        Context context = CoreState.appContext;
        if (!notify || context == null) {
            return;
        }
        String packageName = context.getPackageName();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", packageName);
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
