/*
 * A process-wide singleton of app facts: package name and debuggable flag read at creation, the
 * version read when E() is called, and ids set by callers.
 */
package com.tencent.bugly.crashreport.common.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

// what is known of the app
public final class a {
    private static a instance;
    private final Context context;
    private String appId;
    private String deviceId;
    public boolean ba;
    public String E;
    public String I;
    public String g;
    public boolean j = true;
    public List<String> P;

    private a(Context context) {
        this.context = context;
        this.g = context.getPackageName();
        // FLAG_DEBUGGABLE is one bit of flags, so masking it gives true only for a debuggable
        // build.
        this.ba = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Synchronized so threads racing on first use share one instance; only the first context is
     * kept, and later ones are ignored.
     */
    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a(context);
        }
        return instance;
    }

    public String e() {
        return appId;
    }

    public void c(String appId) {
        this.appId = appId;
    }

    public void d(String deviceId) {
        this.deviceId = deviceId;
    }

    // reads the app's version from its package
    public void E() {
        try {
            E = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves the version null instead of throwing.
            E = null;
        }
    }
}
