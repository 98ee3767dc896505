/*
 * Tells whether a package name is the one PackageUtils finds for the push service; the answer is
 * false when none is found.
 */
package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.model.PushPackageInfo;

/**
 * Whether a package is the push service's.
 */
public final class t {
    private t() {
    }

    public static boolean d(Context context, String packageName) {
        PushPackageInfo pushPackage = PackageUtils.getPushPackage(context);
        return pushPackage != null && pushPackage.getPackageName().equals(packageName);
    }
}
