package com.huawei.updatesdk.observer;

import com.huawei.updatesdk.core.intent.SafeIntent;

/** Told of each download and install status. */
public interface Listener {
    void notifyAll(int status, SafeIntent intent);
}
