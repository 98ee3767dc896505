/*
 * Looks up, through the PackageManager, the service that answers one fixed intent action and
 * records its package and class in SdkGlobals; it also reads the app's own label. Both methods
 * swallow every failure, so discovery returns false and the label comes back empty.
 */
package com.quaberel.sdk.platform;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.quaberel.sdk.core.SdkGlobals;

public final class ServiceDiscovery {
    public static boolean discoverService(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            Intent intent = new Intent(Hdbf8abc0._se_v1("").intern());
            ResolveInfo info =
                    pm.resolveService(intent, PackageManager.GET_RESOLVED_FILTER);
            // With several matching services resolveService picks one; when none match, SdkGlobals
            // keeps whatever it held before.
            if (info != null) {
                ServiceInfo serviceInfo = info.serviceInfo;
                SdkGlobals.servicePackageName = serviceInfo.packageName;
                SdkGlobals.serviceClassName = serviceInfo.name;
                return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    public static String getAppLabel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
            // labelRes is 0 when the label is not a resource, and getString then throws, giving an
            // empty string.
            return context.getResources().getString(info.labelRes);
        } catch (Throwable e) {
            return "";
        }
    }
}
