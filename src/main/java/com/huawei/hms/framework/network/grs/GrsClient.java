/*
 * Resolves a service address in three steps, each tried only when the one before gives nothing: a
 * cached answer that has not expired, then the local config, then a blocking remote query. The
 * clients share one static holder of caches and the task manager. The cache key comes from the
 * caller's base info, so clients with equal info share cached answers.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.c.f;
import com.huawei.hms.framework.network.grs.config.ServiceConfigManager;
import com.huawei.hms.framework.network.grs.report.ServiceInfoReport;
import com.huawei.hms.framework.network.grs.storage.GrsRequest;
import com.huawei.hms.framework.network.grs.util.ExpiryUtil;

/**
 * Looks up the address of a service: from an unexpired earlier answer, else from the local config, else by a
 * remote query.
 */
public class GrsClient {
    /**
     * Created by the first constructor under the class lock, then reused by every later client.
     */
    private static com.huawei.hms.framework.network.grs.a.a holder;

    private final Context context;

    private final GrsBaseInfo grsBaseInfo;

    private final ServiceConfigManager configManager;

    public GrsClient(Context context, GrsBaseInfo grsBaseInfo) {
        // The application context is kept when there is one, because the context ends up in
        // long-lived shared state.
        Context appContext = context.getApplicationContext();
        this.context = appContext == null ? context : appContext;
        this.grsBaseInfo = grsBaseInfo;
        this.configManager = ServiceConfigManager.init(this.context, grsBaseInfo);
        synchronized (GrsClient.class) {
            if (holder == null) {
                holder = new com.huawei.hms.framework.network.grs.a.a(this.context);
            }
        }
    }

    public String synGetGrsUrl(String serviceName, String key) {
        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(key)) {
            return null;
        }
        String cacheKey = grsBaseInfo.getGrsParasKey(false, true, context);
        // The expiry time is stored beside the answer, under a key derived from the same cache
        // key.
        String expiry = holder.a().a(GrsRequest.expiryKey(cacheKey), "");
        if (!TextUtils.isEmpty(expiry) && !ExpiryUtil.isExpired(Long.valueOf(expiry))) {
            // a_2.a gives "" when the cached JSON lacks the service or key, and then the local
            // config is tried.
            String url = a_2.a(holder.a().a(cacheKey, ""), serviceName, key);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        String url = configManager.getLocalConfig().getServiceValue(context, holder, grsBaseInfo, serviceName, key,
            true);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        // The report names only this service, and the blocking query runs through the shared task
        // manager with the request cache.
        ServiceInfoReport report = new ServiceInfoReport(grsBaseInfo, context);
        report.addService(serviceName);
        f response = holder.b().querySync(report, serviceName, holder.c());
        // Returns null when the query gives no response. Returns "" when the answer lacks the
        // service or key.
        return response == null ? null : a_2.a(response.i(), serviceName, key);
    }
}
