package com.huawei.hms.framework.network.grs;

/**
 * Process-wide settings of the service-address lookup.
 */
public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    // asset name of the app's own local config, when it has one
    private String appConfigName;

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getAppConfigName() {
        return appConfigName;
    }
}
