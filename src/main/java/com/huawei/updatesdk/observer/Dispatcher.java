package com.huawei.updatesdk.observer;

import com.huawei.updatesdk.core.intent.SafeIntent;

/** Hands each status to the listeners added. */
public interface Dispatcher {
    void notifyAll(int status, SafeIntent intent);

    void addListener(Listener listener);

    void removeListener(Listener listener);
}
