package com.igexin.push.core;

import android.content.Context;

// The push core's shared state, set when the SDK starts.
public final class CoreState {
    public static Context appContext;
    public static String appId;
    public static String clientId;
    public static String imageCacheDir;
    public static String sdkVersion;
    public static boolean networkAvailable;
    public static boolean debugEnabled;
    public static long debugUntil;

    private CoreState() {
    }
}
