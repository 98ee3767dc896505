/*
 * Looks a module id up, as decimal text, in preferences named after this class; an id with no
 * entry reads true, and the single instance keeps the context of its first call.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

// the on/off switch of each module, on until turned off
public final class H {
    private static H instance;
    private final Context context;

    private H(Context context) {
        this.context = context;
    }

    public static synchronized H a(Context context) {
        if (instance == null) {
            instance = new H(context);
        }
        return instance;
    }

    public boolean a(int moduleId) {
        return context.getSharedPreferences(H.class.getName(), Context.MODE_PRIVATE).getBoolean(String.valueOf(moduleId), true);
    }
}
