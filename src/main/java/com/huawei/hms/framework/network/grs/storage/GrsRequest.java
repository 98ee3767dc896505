package com.huawei.hms.framework.network.grs.storage;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.f;
import com.huawei.hms.framework.network.grs.report.ServiceInfoReport;

/**
 * Keeps a successful query answer and its expiry under the key of the base info that asked.
 */
public class GrsRequest {
    private final PersistentCache cache;

    public GrsRequest(PersistentCache cache) {
        this.cache = cache;
    }

    public static String expiryKey(String key) {
        return key + "#expiry";
    }

    public void handleResult(GrsBaseInfo baseInfo, f response, Context context, ServiceInfoReport report) {
        String key = baseInfo.getGrsParasKey(false, true, context);
        cache.b(key, response.i());
        cache.b(expiryKey(key), response.a());
    }
}
