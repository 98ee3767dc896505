/*
 * Caches one local config for each pair of package and base info. init() builds the config on
 * first use and stores it in a static map, and later calls with an equal key get the same manager.
 * getInstance() only looks up an existing entry.
 */
package com.huawei.hms.framework.network.grs.config;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.parser.BaseLocalConfig;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local config of a package, loaded once per package and base info.
 */
public class ServiceConfigManager {
    /**
     * Concurrent map, so lookups from several threads need no extra lock.
     */
    private static final Map<String, ServiceConfigManager> INSTANCES = new ConcurrentHashMap<>(16);

    private final BaseLocalConfig localConfig;

    private ServiceConfigManager(BaseLocalConfig localConfig) {
        this.localConfig = localConfig;
    }

    private static String key(String packageName, GrsBaseInfo grsBaseInfo) {
        // The key is the package name joined directly to the unencoded params without the package.
        // For example, "com.app" with "appName=x&serCountry=CN" gives
        // "com.appappName=x&serCountry=CN".
        return packageName + grsBaseInfo.getGrsReqParamJoint(false, false, grsBaseInfo.getAppName(), null);
    }

    // The old-format config (the app's own asset) is tried first, the new format after it.
    public static ServiceConfigManager init(Context context, GrsBaseInfo grsBaseInfo) {
        String key = key(context.getPackageName(), grsBaseInfo);
        ServiceConfigManager manager = INSTANCES.get(key);
        if (manager == null) {
            BaseLocalConfig config = new com.huawei.hms.framework.network.grs.b.d(context, true);
            // If the first config does not load, the second is built and used in its place.
            if (!config.isLoaded()) {
                config = new com.huawei.hms.framework.network.grs.parser.c(context, true);
            }
            // Country info is applied before the manager is stored, so every later caller sees it
            // already applied.
            config.applyCountryInfo(grsBaseInfo);
            manager = new ServiceConfigManager(config);
            INSTANCES.put(key, manager);
        }
        return manager;
    }

    /**
     * Returns null when init() has not run for this package and base info.
     */
    public static ServiceConfigManager getInstance(String packageName, GrsBaseInfo grsBaseInfo) {
        return INSTANCES.get(key(packageName, grsBaseInfo));
    }

    public BaseLocalConfig getLocalConfig() {
        return localConfig;
    }

    public com.huawei.hms.framework.network.grs.local.model.a getCountryConfig() {
        return localConfig.getGrsConfig();
    }

    public Set<String> getServiceNames() {
        return localConfig.getProcessedServices();
    }
}
