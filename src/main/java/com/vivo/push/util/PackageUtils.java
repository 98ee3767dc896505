/*
 * Answers package questions through PackageManager and ActivityManager. getPushPackage looks for
 * services that answer the push service action, disabled ones included. It takes the first match
 * and reports that package's name, long version code, and a flag that is true when the package is
 * disabled. The other methods give a package's enabled setting, whether it is installed and
 * enabled, and the first package of the first foreground process.
 */
package com.vivo.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.vivo.push.model.PushPackageInfo;

import java.util.List;

/**
 * Facts about packages: the push service's package, a package's state, the foreground package.
 */
public final class PackageUtils {
    private static final String TAG = PackageUtils.class.getSimpleName();
    private static final String PUSH_SERVICE_ACTION = Hdbf8abc0._se_v1("").intern();

    private PackageUtils() {
    }

    /** The package whose service answers the push service action, or null when there is none. */
    public static PushPackageInfo getPushPackage(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DISABLED_COMPONENTS lets a disabled push service still be found, so it can be
        // reported as turned off instead of missing.
        List<ResolveInfo> services = packageManager.queryIntentServices(new Intent(PUSH_SERVICE_ACTION), PackageManager.MATCH_DISABLED_COMPONENTS);
        if (services == null || services.isEmpty()) {
            return null;
        }
        String packageName = services.get(0).serviceInfo.packageName;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // The third argument is true only when the application is disabled, which is the
            // turned-off state that PushPackageInfo.isValid reports.
            return new PushPackageInfo(packageName, packageInfo.getLongVersionCode(), !packageInfo.applicationInfo.enabled);
        } catch (PackageManager.NameNotFoundException e) {
            PushLogger.error(TAG, packageName, e);
            return null;
        }
    }

    /** The package's enabled setting, -1 when it is not installed. */
    public static int getState(Context context, String packageName) {
        try {
            // Returns one of PackageManager's COMPONENT_ENABLED_STATE values. An unknown package
            // throws IllegalArgumentException, which becomes -1.
            return context.getPackageManager().getApplicationEnabledSetting(packageName);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    public static boolean isPackageAvailable(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // A package that is installed but disabled gives false, the same as one that is not
            // installed.
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getForegroundPackage(Context context) {
        ActivityManager activityManager = context.getSystemService(ActivityManager.class);
        List<ActivityManager.RunningAppProcessInfo> processes =
                activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null && process.pkgList.length > 0) {
                    // The first foreground process in list order wins; null means none was found
                    // or ActivityManager is unavailable.
                    return process.pkgList[0];
                }
            }
        }
        return null;
    }
}
