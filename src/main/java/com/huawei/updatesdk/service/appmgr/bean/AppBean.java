package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.a.b.c.c.d;

/** The update check answer: the server's own return code and the update found. */
public class AppBean extends d {
    private int rtnCode;
    private AppInfo appInfo;

    public boolean isSuccessful() {
        return isSuccess() && rtnCode == 0;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
