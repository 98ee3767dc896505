/*
 * Looks up an installed package's version name, returning null when the package is not installed.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * A package's version name.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
