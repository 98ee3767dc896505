package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * The push settings of one package, kept in that package's shared preferences.
 */
public class SettingsUtil {

    private static SharedPreferences preferences(Context context, String packageName) {
        return context.getSharedPreferences("push_settings_" + packageName, Context.MODE_PRIVATE);
    }

    public static long getInstallTime(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }

    public static void saveToken(Context context, String token, String packageName) {
        preferences(context, packageName).edit().putString("token", token).apply();
    }

    public static void setPushStatus(Context context, int status, String packageName) {
        preferences(context, packageName).edit().putInt("push_status", status).apply();
    }

    /** Clears the package's settings; a non-empty key clears that one setting only. */
    public static void clearSettings(Context context, String key, String packageName) {
        SharedPreferences.Editor editor = preferences(context, packageName).edit();
        if (key == null || key.length() == 0) {
            editor.clear();
        } else {
            editor.remove(key);
        }
        editor.apply();
    }

    /** The notification id kept for a message, -1 when none was kept. */
    public static int getNotificationId(Context context, String packageName, String messageId) {
        return preferences(context, packageName).getInt("notification_id_" + messageId, -1);
    }

    /** True once per message id: a message seen before is not shown again. */
    public static boolean checkMessage(Context context, String packageName, String messageId) {
        SharedPreferences preferences = preferences(context, packageName);
        String key = "message_" + messageId;
        if (preferences.getBoolean(key, false)) {
            return false;
        }
        preferences.edit().putBoolean(key, true).apply();
        return true;
    }
}
