package com.huawei.updatesdk.support.app.env.holder;

import android.content.Context;

import java.io.File;

/**
 * Holds the context the host hands to the update SDK; the SDK's parts read it from here.
 */
public final class AppContext {
    private static final AppContext instance = new AppContext();

    private Context context;

    public static AppContext getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The cache directory, under which downloads are kept; "" when there is no context or no such directory. */
    public String getBasePath() {
        File dir = context == null ? null : context.getCacheDir();
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
