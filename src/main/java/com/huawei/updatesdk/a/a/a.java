/*
 * Wraps Android logging for error, info and warning levels. Each call adds the same fixed prefix
 * in front of the caller's tag.
 */
package com.huawei.updatesdk.a.a;

import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

public class a {
    /**
     * The tag is built as prefix followed by tag, so all entries from this SDK share one
     * searchable tag prefix.
     */
    public static void a(String tag, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(Hdbf8abc0._se_v1("").intern());
        sb.append(tag);
        Log.e(sb.toString(), message);
    }
    
    public static void b(String tag, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(Hdbf8abc0._se_v1("").intern());
        sb.append(tag);
        Log.i(sb.toString(), message);
    }
    
    public static void c(String tag, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(Hdbf8abc0._se_v1("").intern());
        sb.append(tag);
        Log.w(sb.toString(), message);
    }
}
