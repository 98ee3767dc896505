/*
 * Resolves a server address once and keeps it in a static field shared by every instance. setHosts
 * first asks ServiceVerifyKit, built from the app context, an intent, the resolved domain of a
 * single host and the device key paired with each hash name. If that yields an empty value, it
 * sends a request to the resource-provided default URL and takes the server URL from the returned
 * AppBean. onUrlUpdated can overwrite the stored value directly, and getCountry returns whatever
 * is stored.
 */
package com.huawei.updatesdk.check;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.updatesdk.device.BaseDeviceInfo;
import com.huawei.updatesdk.device.ConfigManager;
import com.huawei.updatesdk.component.util.DomainUtils;
import com.huawei.updatesdk.util.FormatUtils;
import com.huawei.updatesdk.util.ResourceLookup;
import com.huawei.updatesdk.support.app.env.holder.AppContext;
import com.huawei.updatesdk.a.a.a;
import com.huawei.updatesdk.service.appmgr.bean.AppBean;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.appmgr.bean.AppRequest;

import java.util.ArrayList;
import java.util.List;

public class DefaultUrlProvider extends UrlProvider {
    /**
     * Static, so a value set through one instance is seen by all; it stays null until setHosts or
     * onUrlUpdated assigns it, and once non-empty it makes setHosts return early.
     */
    private static String serverUrl;

    @Override
    public String getServiceName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String getDefaultUrl(Context context) {
        return ResourceLookup.getStringOrEmpty(context, StringDecoder._se_v1("").intern());
    }

    @Override
    public void onUrlUpdated(String str) {
        a.b(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + str);
        // A non-empty str here also stops later setHosts calls from resolving again.
        DefaultUrlProvider.serverUrl = str;
    }

    /**
     * 通过ServiceVerifyKit获取服务地址，获取失败时再向服务器请求
     */
    @Override
    public void setHosts(List<String> list) {
        // 已获取到serverUrl时不需要再次获取
        if (!TextUtils.isEmpty(serverUrl)) {
            return;
        }
        // A null result, returned when the ServiceVerifyKit call throws, is handled the same as an
        // empty one by the check below.
        serverUrl = buildVerifyInfo(list);
        if (TextUtils.isEmpty(serverUrl)) {
            // serverUrl is only assigned on a successful response that carries app info, so it can
            // still be empty afterwards and the next setHosts call will try both steps again.
            loadAppInfo();
        }
        a.b(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + serverUrl);
    }

    @Override
    public String getCountry() {
        return serverUrl;
    }

    private String buildVerifyInfo(List<String> inputHosts) {
       String errCode = null;
       String catcher = StringDecoder._se_v1("").intern();
       try {
           Context context = AppContext.getInstance().getContext();
           ServiceVerifyKit.Builder builder = new ServiceVerifyKit.Builder();
           Intent intent = new Intent(StringDecoder._se_v1("").intern());
           builder.c(context).e(intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
           // A single-entry list is passed on; a list of two or more hosts skips this block, so no
           // hosts are given to the builder.
           if (!FormatUtils.isEmpty(inputHosts) && inputHosts.size() < 2) {  // 少于2个时传入，否则不传
               ArrayList<String> tempHosts = new ArrayList<>();
               String serverDomain;
               for (String domain : inputHosts) {
                   serverDomain = DomainUtils.getDomain(context, domain);
                   if (!TextUtils.isEmpty(serverDomain)) {
                       tempHosts.add(serverDomain);
                   }
               }
               // Set only when at least one domain came back non-empty.
               if (!FormatUtils.isEmpty(tempHosts)) {
                  builder.d(tempHosts);
               }
           }
           BaseDeviceInfo deviceInfo = ConfigManager.getDeviceInfo();
           // The same device key is paired with every hash name.
           for (String hashName :  deviceInfo.getHashNames()) {
               builder.a(deviceInfo.getKey(), hashName);
           }
           errCode = builder.b();
           a.b(catcher, StringDecoder._se_v1("").intern() + errCode);
       } catch (Throwable e) {
           a.c(catcher, StringDecoder._se_v1("").intern() + e.toString());
       }
       return errCode;
    }

    private void loadAppInfo() {
        // Points the request at the default URL from resources before the request below is built
        // and sent.
        com.huawei.updatesdk.a.b.c.c.c.setUrl(this.getDefaultUrl(AppContext.getInstance().getContext()));
        AppRequest appRequest = new AppRequest(null);
        com.huawei.updatesdk.a.b.c.c.d appResult = new com.huawei.updatesdk.a.b.c.b(appRequest, null).c();
        if (appResult.isSuccess()) {
            // A successful result is cast to AppBean.
            AppBean appBean = (AppBean) appResult;
            AppInfo appInfo = appBean.getAppInfo();
            String catcher = StringDecoder._se_v1("").intern();
            String errCode;
            // Without app info, serverUrl is left unchanged.
            if (null != appInfo) {
                serverUrl = appBean.getAppInfo().getServerUrl();
                errCode = StringDecoder._se_v1("").intern() + serverUrl;
            } else {
                errCode = StringDecoder._se_v1("").intern() + appBean.toString();
            }
            a.b(catcher, errCode);
        }
    }
}
