/*
 * Keeps one shared KeyStoreSigner for the whole process. The first call to a(Context) builds it
 * from the application context, and a() hands that same signer to every caller.
 */
package com.vivo.push.keystore;

import android.content.Context;

/**
 * Hands out the app's signer.
 */
public final class d {
    private static d instance;
    private final SignatureProvider signer;

    private d(Context context) {
        this.signer = new KeyStoreSigner(context);
    }

    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d(context.getApplicationContext());
        }
        return instance;
    }

    public final SignatureProvider a() {
        return signer;
    }
}
