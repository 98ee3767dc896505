/*
 * Keeps one shared instance holding the context from the first call; later calls return it and
 * ignore their context.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

// the upload manager, one for the app
public final class T {
    private static T instance;
    public final Context context;

    private T(Context context) {
        this.context = context;
    }

    public static synchronized T a(Context context) {
        if (instance == null) {
            instance = new T(context);
        }
        return instance;
    }
}
