// Whether the signed and encrypted HTTP exchange (push.util.h) can be used: it needs the app key that both sides hold.
package com.igexin.push.f;

import com.igexin.push.core.CoreState;

public final class a {

    private a() {
    }

    public static boolean a() {
        String appKey = CoreState.appKey;
        return appKey != null && !appKey.isEmpty();
    }
}
