package com.meizu.cloud.pushsdk.util;

import android.os.Build;

public class MinSdkChecker {

    /** A notification's small icon can be set from a drawable Icon from Android 6.0 (API 23) on. */
    public static boolean isSupportSetDrawableSmallIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
