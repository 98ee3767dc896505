/*
 * Resolves the address for one fixed service name and refreshes it when stale. It reads a business
 * entry and an expiry through the injected cache object, combines them with fixed service and
 * country strings, and, when the address is empty or expired, records the service in a persistent
 * JSON report and starts a query. Sync mode rebuilds the address from the reply; async mode
 * returns the current, possibly empty, address at once.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.a.a;
import com.huawei.hms.framework.network.grs.a_2;
import com.huawei.hms.framework.network.grs.client.JsonArrayMerger;
import com.huawei.hms.framework.network.grs.report.ServiceInfoReport;
import com.huawei.hms.framework.network.grs.storage.PersistentCache;
import com.huawei.hms.framework.network.grs.util.ExpiryUtil;

import org.json.JSONException;

/**
 * Query the service domain name and parameter address.
 */
public class c {
    private GrsBaseInfo b;

    private Context a;

    private a c;

    public c(Context context, a cache, GrsBaseInfo baseInfo) {
        this.a = context;
        this.b = baseInfo;
        this.c = cache;
    }

    /**
     * Query service domain name and parameter address.
     */
    public String a(boolean isSync) {
        String businessName = this.c.a().a(
                Hdbf8abc0._se_v1("").intern(), "");
        String serviceName = Hdbf8abc0._se_v1("").intern();
        String countryCode = Hdbf8abc0._se_v1("").intern();
        String requestAddress = a_2.a(businessName, serviceName, countryCode);
        Logger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + requestAddress);

        // Only a nonempty value matching the pattern is parsed; anything else, or a parse failure,
        // leaves expireDate at 0 for ExpiryUtil.isExpired.
        String expireDateValue =
            this.c.a().a(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        long expireDate = 0;
        if (!TextUtils.isEmpty(expireDateValue) && expireDateValue.matches(Hdbf8abc0._se_v1("").intern())) {
            try {
                expireDate = Long.parseLong(expireDateValue);
            } catch (NumberFormatException e) {
                Logger.w(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern(), e);
            }
        }
        // A fresh, nonempty address skips all of the refresh below and is returned as read.
        if (TextUtils.isEmpty(requestAddress) || ExpiryUtil.isExpired(expireDate)) {
            // Add the service domain name that needs to be reported to the cache.
            ServiceInfoReport serviceInfoReport =
                new ServiceInfoReport(b, a);
            serviceInfoReport.addService(serviceName);
            // With no persistent store the report is not saved, but the query below still runs and
            // receives the null store.
            PersistentCache persistentCache = this.c.c();
            if (null != persistentCache) {
                String grsServiceMapKey = Hdbf8abc0._se_v1("").intern();
                String servicesMapValue = persistentCache.a(grsServiceMapKey, "");
                String kvalue = null;
                try {
                    // On a JSON error kvalue stays null and the stored service map is left
                    // unchanged.
                    kvalue = JsonArrayMerger.mergeTags(servicesMapValue, serviceInfoReport.toJson());
                } catch (JSONException e) {
                    Logger.w(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern(), e);
                }
                if (!TextUtils.isEmpty(kvalue)) {
                    persistentCache.b(grsServiceMapKey, kvalue);
                }
            }
            if (isSync) {
                // A null response keeps the stale or empty address; otherwise the address is
                // rebuilt from the reply's data text, which is null when the body had no data
                // object.
                f resp = this.c.b().querySync(serviceInfoReport, serviceName, persistentCache);
                if (null != resp) {
                    requestAddress = a_2.a(resp.i(), serviceName, countryCode);
                }
                Logger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + requestAddress);
            } else {
                Logger.i(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                this.c.b().queryAsync(serviceInfoReport, null, serviceName, persistentCache);
            }
        }
        return requestAddress;
    }
}
