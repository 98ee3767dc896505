/*
 * Stateless static queries about the device and installed apps, each answered from Android system
 * services, build fields or a system property. Where a directory, service or package is missing,
 * the methods fall back to a default: internal storage, false, interactive or 0.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushsdk.common.PropertyReader;

import java.io.File;

public class MzSystemUtils {

    public static String getDocumentsPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // getExternalFilesDir gives null when shared storage is unavailable; internal storage is
        // used then.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null or empty name gives false without asking the PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // With no PowerManager the device is treated as interactive.
        return powerManager == null || powerManager.isInteractive();
    }

    /** The system's major version number read from the display id ("... 8.1.0 ..."), 0 if there is none. */
    public static int getFlymeVersion() {
        String display = Build.DISPLAY;
        if (display != null) {
            for (String part : display.split(" ")) {
                // Only a part made wholly of dot-separated digits matches, so "8.1.0A" or "v8" are
                // skipped, and the first matching part wins.
                if (part.matches("\\d+(\\.\\d+)*")) {
                    return Integer.parseInt(part.split("\\.")[0]);
                }
            }
        }
        return 0;
    }

    /** An overseas build names its region in a system property. */
    public static boolean isOverseas() {
        // Any non-empty value counts as overseas; an absent or empty property means not.
        return !TextUtils.isEmpty(PropertyReader.getProperty(Hdbf8abc0._se_v1("").intern()));
    }
}
