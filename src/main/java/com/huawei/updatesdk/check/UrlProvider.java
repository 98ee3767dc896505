/*
 * Resolves the server address for a service. getServerUrl asks GRS for the address in the
 * configured service country and falls back to the subclass's getDefaultUrl when no country is set
 * or GRS returns nothing. Subclasses name the service and supply the fallback, the country and
 * whether only local checks apply. fetchUrlAsync separately decides, from network state and a
 * per-country query time in KeyValueStore, whether to run a ProviderQueryTask, and waits up to one
 * second for it on the caller's thread.
 */
package com.huawei.updatesdk.check;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.updatesdk.support.app.env.holder.AppContext;
import com.huawei.updatesdk.a.a.a;
import com.huawei.updatesdk.support.common.log.core.impl.Logger;
import com.huawei.updatesdk.service.storage.KeyValueStore;
import com.huawei.updatesdk.util.NetworkCheckUtil;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 从grs获取下载url
 */
public abstract class UrlProvider {

    /**
     * 通过GRS获取url，获取失败时使用默认地址
     */
    private String getGrsUrl(Context context, String country) {
        // url stays null when GRS throws, so both an exception and an empty answer take the
        // fallback path below.
        String url = null;
        String TAG = Hdbf8abc0._se_v1("").intern();
        try {
            GrsBaseInfo info = new GrsBaseInfo();
            info.setSerCountry(country);
            GrsClient client = new GrsClient(context, info);
            url = client.synGetGrsUrl(getServiceName(), Hdbf8abc0._se_v1("").intern());
        } catch (Throwable throwable) {
            a.c(TAG, Hdbf8abc0._se_v1("").intern() + throwable.toString());
        }
        if (TextUtils.isEmpty(url)) {
            a.b(TAG, Hdbf8abc0._se_v1("").intern());
            url = getDefaultUrl(context);
        } else {
            // Only the part before the first dot is logged, not the full address.
            a.b(TAG, Hdbf8abc0._se_v1("").intern() + getHostPrefix(url));
        }
        return url;
    }

    /**
     * 获取域名信息
     *
     * @param url 完整的链接地址
     * @return 第一个点之前的部分
     */
    private String getHostPrefix(String url) {
        if (url == null) {
            return null;
        }

        String temp;
        try {
            // A url with no dot makes indexOf return -1, substring throws, and null is returned
            // after a warning; for example "abc" gives null and "api.x.com" gives "api".
            temp = url.substring(0, url.indexOf('.'));
        } catch (Exception e) {
            Logger.warn(Hdbf8abc0._se_v1("").intern(), e.toString());
            temp = null;
        }
        return temp;
    }


    /**
     * 检查网络和上次查询的时间间隔是否达到了查询条件。
     *
     * @return true如果满足条件
     */
    private boolean isCheckNeeded(Context context, String country) {
        if (!NetworkCheckUtil.checkNetwork(context, country, isLocalOnly())) {
            return false;
        }
        long lastCheckTime = KeyValueStore.getInstance().getQueryTime(country);
        // abs makes a clock set backwards still count as elapsed time; integer division truncates,
        // so 23 hours 59 minutes counts as 23.
        long gapHours = (Math.abs(System.currentTimeMillis() - lastCheckTime)) / (1000 * 60 * 60);

        final long CHECK_TIME_GAP = 24;
        // Within 24 hours of the last query, the stored service country for this country is put
        // back into OtaUpdateConfig instead of querying again.
        if (gapHours < CHECK_TIME_GAP) {
            String serviceCountry = KeyValueStore.getInstance().getServiceCountry(country);
            OtaUpdateConfig.getInstance().setServiceCountry(serviceCountry);
            return false;
        }
        return true;
    }

    /**
     * Defaults to false; the value is passed to NetworkCheckUtil and changes how it judges the
     * network.
     */
    public boolean isLocalOnly() {
        return false;
    }

    public abstract String getServiceName();

    public abstract String getDefaultUrl(Context context);

    /**
     * Does nothing by default; a subclass may override it to react to a domain name reported by an
     * update check.
     */
    public void onUrlUpdated(String domainName) {

    }

    public abstract void setHosts(List<String> hosts);

    public abstract String getCountry();

    /**
     * 从grs获取下载url
     */
    public String getServerUrl(Context context) {
        String country = OtaUpdateConfig.getInstance().getServiceCountry();

        // With no service country there is nothing to send to GRS, so the default address is used
        // directly.
        if (TextUtils.isEmpty(country)) {
            a.b(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            return getDefaultUrl(context);
        }
        return getGrsUrl(context, country);
    }

    /**
     * 获取对应的url
     */
    public void fetchUrlAsync() {
        Context context = AppContext.getInstance().getContext();
        String country = getCountry();
        if (!isCheckNeeded(context, country)) {
            return;
        }

        // Locale.ROOT keeps the formatted request address independent of the device locale.
        String url = String.format(Locale.ROOT, Hdbf8abc0._se_v1("").intern(), country);
        AsyncTask<Void, Void, String> task = new ProviderQueryTask(url, country);
        // Each call creates its own single-thread executor to run the task.
        task.executeOnExecutor(Executors.newSingleThreadExecutor(), new Void[0]);

        final long ONE_SECOND_MILLIS = 1000;
        try {
            // Blocks the caller for at most one second; a timeout or task error is only logged and
            // the task is not cancelled, so it can still finish later.
            task.get(ONE_SECOND_MILLIS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            String msg = Hdbf8abc0._se_v1("").intern() + e.toString();
            a.a(Hdbf8abc0._se_v1("").intern(), msg);
        }
    }
}
