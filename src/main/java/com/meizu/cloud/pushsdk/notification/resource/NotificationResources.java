/*
 * Resolves integer resource identifiers in the host application's package by name and type, with
 * each lookup going through the shared ResourceFinder instance. Each getter passes a fixed name
 * and type pair, produced by Hdbf8abc0._se_v1, to findResourceId. Only the status bar getter
 * chooses the name at run time. It uses a fixed name per Flyme version range, or, outside those
 * ranges, a name picked from the screen density.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import android.content.Context;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class NotificationResources {

    /**
     * Each getter returns whatever findResourceId yields, so 0 comes back when no resource with
     * that name and type exists in the application package.
     */
    public static int getIconResId(Context context) {
        return ResourceFinder.getInstance(context).findResourceId(context,
                Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
    }

    public static int getNotifyIconResId(Context context) {
        return ResourceFinder.getInstance(context).findResourceId(context,
                Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
    }

    public static int getStatusBarIconResId(Context context) {
        ResourceFinder instance = ResourceFinder.getInstance(context);
        int flymeVersion = MzSystemUtils.getFlymeVersion();
        // The type stays the same on every branch below, so only the name varies with version and
        // density.
        String resourceType = Hdbf8abc0._se_v1("").intern();
        // Versions 1 through 6 share one name, and 7 and 8 each get their own. Any other value,
        // including 0 or below and 9 or above, leaves str null so the density branch decides.
        String str = ((flymeVersion <= 0 || flymeVersion > 6) ?
                (flymeVersion == 7 ? Hdbf8abc0._se_v1("").intern() : (flymeVersion == 8 ? Hdbf8abc0._se_v1("").intern() : null))
                : Hdbf8abc0._se_v1("").intern());
        if (str == null) {
            // Pick the resource by screen density, using its first three characters
            str = ("" + context.getResources().getDisplayMetrics().density);
            // Density is a float, so its text for 2.75f is "2.75", which is cut to "2.7". The text
            // "3.0" stays unchanged since it has only three characters.
            if (str.length() > 3) {
                str = str.substring(0, 3);
            }
            // The trimmed density text is matched against four strings that all map to one name,
            // then against a fifth that maps to a second name. Anything unmatched falls through to
            // a third, default name.
            str = (Hdbf8abc0._se_v1("").intern().equals(str) ||
                    Hdbf8abc0._se_v1("").intern().equals(str) ||
                    Hdbf8abc0._se_v1("").intern().equals(str) ||
                    Hdbf8abc0._se_v1("").intern().equals(str) ?
                    Hdbf8abc0._se_v1("").intern() : (Hdbf8abc0._se_v1("").intern().equals(str) ?
                            Hdbf8abc0._se_v1("").intern() :
                            Hdbf8abc0._se_v1("").intern()));
        }
        return instance.findResourceId(context, str, resourceType);
    }

    public static int getLayoutResId(Context context) {
        return ResourceFinder.getInstance(context).findResourceId(context,
                Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
    }

    public static int getDrawableResId(Context context) {
        return ResourceFinder.getInstance(context).findResourceId(context,
                Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
    }

    public static int getColorResId(Context context) {
        return ResourceFinder.getInstance(context).findResourceId(context,
                Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
    }

    public static int getStringResId(Context context) {
        return ResourceFinder.getInstance(context).findResourceId(context,
                Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
    }

    public static int getStyleResId(Context context) {
        return ResourceFinder.getInstance(context).findResourceId(context,
                Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
    }

    public static int getAnimResId(Context context) {
        return ResourceFinder.getInstance(context).findResourceId(context,
                Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
    }

    public static int getMenuResId(Context context) {
        return ResourceFinder.getInstance(context).findResourceId(context,
                Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
    }

    public static int getDimenResId(Context context) {
        return ResourceFinder.getInstance(context).findResourceId(context,
                Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
    }

    public static int getIdResId(Context context) {
        return ResourceFinder.getInstance(context).findResourceId(context,
                Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
    }

    public static int getRawResId(Context context) {
        return ResourceFinder.getInstance(context).findResourceId(context,
                Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
    }
}
