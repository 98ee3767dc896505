package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.push.core.CoreState;

// The app's entry to the push SDK.
public class PushManager {
    // read by callers that only need this class loaded
    public static int a_4;
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    // Starts the SDK's service, which sets the push core going.
    public void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        CoreState.appContext = appContext;
        appContext.startService(new Intent(appContext, PushService.class));
    }

    public String getVersion(Context context) {
        return CoreState.sdkVersion;
    }
}
