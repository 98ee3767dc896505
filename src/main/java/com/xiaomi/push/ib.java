package com.xiaomi.push;

import android.os.Build;

public final class ib {
    // a debug build of the system
    public static boolean a() {
        return !"user".equals(Build.TYPE);
    }

    // an id of this device made from its build
    public static String c() {
        return Integer.toHexString((Build.BRAND + Build.MODEL + Build.FINGERPRINT).hashCode());
    }
}
