/*
 * Resolves resource names to ids in the app's own package. Each public getter passes a different
 * resource type to one shared lookup.
 */
package com.huawei.updatesdk.util;

import android.content.Context;
import android.content.res.Resources;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.a.a.a;

public final class ResourceLookup {
    private static String packageName;
    private static Resources resources;

    public static int getResourceId(Context context, String str) {
        return findIdentifier(context, str, Hdbf8abc0._se_v1("").intern());
    }

    private static int findIdentifier(Context context, String resourceName, String defType) {
        // The Resources and package name come from the first Context passed and are reused for
        // every later call, whatever context is given.
        if (resources == null) {
            resources = context.getResources();
        }
        // getIdentifier returns 0 when no resource matches the name and type.
        return resources.getIdentifier(resourceName, defType, getCachedPackageName(context));
    }

    private static String getCachedPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static int getDimenId(Context context, String str) {
        return findIdentifier(context, str, Hdbf8abc0._se_v1("").intern());
    }

    public static int getStyleId(Context context, String str) {
        return findIdentifier(context, str, Hdbf8abc0._se_v1("").intern());
    }

    public static String getStringOrEmpty(Context context, String str) {
        try {
            // An id of 0 makes getString throw NotFoundException. The exception is logged with the
            // name and the method returns an empty string.
            return context.getResources().getString(findIdentifier(context, str, Hdbf8abc0._se_v1("").intern()));
        } catch (Resources.NotFoundException e) {
            a.a(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + str);
            return "";
        }
    }
}
