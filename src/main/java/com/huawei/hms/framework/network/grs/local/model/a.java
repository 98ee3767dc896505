package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A local config: the app name it belongs to, its version and its services by name.
 */
public class a {
    private String appName;

    private long version;

    private final Map<String, c> services = new ConcurrentHashMap<>(16);

    public String getAppName() {
        return appName;
    }

    public void b(String appName) {
        this.appName = appName;
    }

    public void a(long version) {
        this.version = version;
    }

    public c a(String serviceName) {
        return serviceName == null ? null : services.get(serviceName);
    }

    public void a(String serviceName, c service) {
        services.put(serviceName, service);
    }
}
