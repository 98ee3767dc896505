package com.huawei.hms.framework.network.grs.client;

import com.huawei.hms.framework.network.grs.c.f;

/**
 * The caller's callback of an asynchronous query.
 */
public interface BaseRequestTask {
    void onSuccess(f response);

    void onFailure();
}
