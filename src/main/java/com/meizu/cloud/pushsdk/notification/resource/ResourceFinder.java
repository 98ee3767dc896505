/*
 * Looks up resource identifiers by name and type in the caller's application package, logging each
 * request first. One lazily created instance is shared by all callers.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.meizu.cloud.pushinternal.DebugLogger;

public class ResourceFinder {
    private static ResourceFinder instance;
    private AssetManager assets;

    private ResourceFinder(Context context) {
        this.initAssets(context);
    }

    /**
     * Only the first context creates the instance and later ones are ignored here, though
     * findResourceId uses whichever context it receives.
     */
    public static ResourceFinder getInstance(Context context) {
        if(instance == null) {
            instance = new ResourceFinder(context);
        }

        return instance;
    }

    private void initAssets(Context context) {
        this.assets = context.getAssets();
    }

    /**
     * The log text joins the type and name with separator strings. getIdentifier returns 0 when
     * nothing matches.
     */
    public int findResourceId(Context context, String resourceName, String resourcType) {
        StringBuilder sb = new StringBuilder(Hdbf8abc0._se_v1("")
            .intern());
        sb.append(resourcType);
        sb.append(Hdbf8abc0._se_v1("").intern());
        sb.append(resourceName);
        DebugLogger.i(Hdbf8abc0._se_v1("")
            .intern(), sb.toString());
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return context.getResources().getIdentifier(resourceName, resourcType, applicationInfo.packageName);
    }
}
