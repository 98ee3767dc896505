package com.huawei.updatesdk.framework.common.net.request;

import com.huawei.updatesdk.a.b.c.c.c;
import com.huawei.updatesdk.a.b.c.c.d;

/** Told of a store request's answer: first on the worker thread, then on the main thread when the task ends. */
public interface ResponseCallback {
    void onResponseReceived(c request, d response);

    void onRequestCompleted(c request, d response);
}
