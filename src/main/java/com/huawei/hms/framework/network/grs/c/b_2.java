/*
 * Holds what one request task needs, fixed at construction.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.storage.PersistentCache;

/**
 * Base of the request tasks: what one request to one address needs.
 */
public class b_2 {
    private final String url;

    private final int index;

    private final a_2 callback;

    private final Context context;

    private final String requestId;

    private final GrsBaseInfo grsBaseInfo;

    private final PersistentCache cache;

    /**
     * All fields are final; readers get them through the getters: a() callback, b() context, c()
     * url, d() index, e() request ID, f() cache.
     */
    public b_2(String url, int index, a_2 callback, Context context, String requestId, GrsBaseInfo grsBaseInfo,
        PersistentCache cache) {
        this.url = url;
        this.index = index;
        this.callback = callback;
        this.context = context;
        this.requestId = requestId;
        this.grsBaseInfo = grsBaseInfo;
        this.cache = cache;
    }

    public a_2 a() {
        return callback;
    }

    public Context b() {
        return context;
    }

    public String c() {
        return url;
    }

    public int d() {
        return index;
    }

    public String e() {
        return requestId;
    }

    public PersistentCache f() {
        return cache;
    }
}
