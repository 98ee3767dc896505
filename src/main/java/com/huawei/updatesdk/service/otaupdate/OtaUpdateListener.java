package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.AppInfo;

/** The host's answer to an update check. */
public interface OtaUpdateListener {
    void onCheckFailed(int responseCode);

    void onRequestRejected(int responseCode);

    void onUpdateFound(AppInfo appInfo);
}
