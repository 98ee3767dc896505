/*
 * Builds a one-line identity string from the app's package name, its version name and the device
 * brand, and caches it after the first success.
 */
package com.huawei.updatesdk.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.support.common.log.core.impl.Logger;
import com.huawei.updatesdk.support.app.env.holder.AppContext;

public final class AppIdentity {
    private static String cachedInfo;

    public static String getAppInfo() {
        String brand;
        // Only a successful result is cached; after a failure the field stays null, so the next
        // call tries again.
        if (cachedInfo != null) {
            return cachedInfo;
        }
        Context appContext = AppContext.getInstance().getContext();
        try {
            String packageName = appContext.getPackageName();
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            if (packageInfo != null) {
                packageName = packageName + packageInfo.versionName;
            }
            brand = Build.BRAND;
            // An empty Build.BRAND is replaced by a fixed fallback, so the string still has a
            // brand part.
            if (TextUtils.isEmpty(brand)) {
                brand = Hdbf8abc0._se_v1("").intern();
            }
            cachedInfo = packageName + Hdbf8abc0._se_v1("").intern() + brand;
            return cachedInfo;
        } catch (Exception e) {
            // getPackageInfo throws if the package is not found; that and any other exception are
            // logged and give a null result.
            Logger.error(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + e.toString());
            return null;
        }
    }
}
