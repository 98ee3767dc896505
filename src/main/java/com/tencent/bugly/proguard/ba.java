package com.tencent.bugly.proguard;

import android.content.Context;

// the SDK's own log; c: whether it goes up with the reports
public final class ba {
    public static boolean c = true;
    private static Context context;

    public static synchronized void a(Context appContext) {
        context = appContext;
    }
}
