package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.a.b.c.c.d;

/** An answer that carries no fields of its own. */
public class AppInfo2 extends d {
}
