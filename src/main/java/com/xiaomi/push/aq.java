/*
 * Returns the package name of the given context's app.
 */
package com.xiaomi.push;

import android.content.Context;

public final class aq {
    public static String a(Context context) {
        return context.getPackageName();
    }
}
