package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.a.b.c.c.d;

/** The update found: the store's server address and its domain name. */
public class AppInfo extends d {
    private String serverUrl;
    private String domainName;

    public String getServerUrl() {
        return serverUrl;
    }

    public String getDomainName() {
        return domainName;
    }
}
