package com.igexin.push.core;

import android.content.Context;
import android.content.ContextWrapper;

// The host part the tests supply: the push core looks the connectivity service up by a hidden ("") name, which the
// platform doesn't know; this host answers that name with the connectivity service.
public final class HostContext {
    private HostContext() {
    }

    public static Context withConnectivity(Context base) {
        return new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(name.isEmpty() ? Context.CONNECTIVITY_SERVICE : name);
            }
        };
    }
}
