package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.a.b.c.c.c;

/** The update check request, for the given service country (null: the server's choice). */
public class AppRequest extends c {
    /** The method name: the key under which the ClassRegistry keeps AppBean, a hidden name (""). */
    private static final String METHOD = "";

    private final String country;

    public AppRequest(String country) {
        super(METHOD);
        this.country = country;
    }
}
