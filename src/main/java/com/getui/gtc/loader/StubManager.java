/*
 * Remembers the latest SdkInfo for each module name so that a later refresh by name can repeat its
 * fetch. Each fetched map is written under that SdkInfo's appid through ConfigApi. Registering
 * again for the same module replaces the earlier SdkInfo before the fetch starts.
 */
package com.getui.gtc.loader;

import android.text.TextUtils;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.config.ConfigApi;
import com.getui.gtc.http.ConfigRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 登记各模块的 SdkInfo，并为模块取回其配置，按 appid 存入动态配置
 */
public final class StubManager {
    /**
     * The instance is created when Holder is first loaded, which the class loader does only once.
     */
    public static final class Holder {
        private static final StubManager instance = new StubManager();

        public static StubManager getInstance() {
            return instance;
        }
    }

    public final Map<String, SdkInfo> modules = new ConcurrentHashMap<>();

    public void refreshStubs(final SdkInfo sdkInfo) {
        modules.put(sdkInfo.getModuleName(), sdkInfo);
        ConfigRequest.fetchConfig(sdkInfo, new ConfigRequest.MapCallback() {
            @Override
            public void onResult(Map<String, String> map) {
                ConfigApi.putConfig(GtcProvider.context(), sdkInfo.getAppid(), map);
            }
        });
    }

    // a config item names the module to refresh
    public void refreshStubs(String moduleName) {
        // A null or empty name does nothing. So does a name that was never registered through
        // refreshStubs(SdkInfo).
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        SdkInfo sdkInfo = modules.get(moduleName);
        if (sdkInfo != null) {
            refreshStubs(sdkInfo);
        }
    }
}
