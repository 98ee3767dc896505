package com.huawei.updatesdk.device;

import java.util.List;

/** A device fact the store is told of: its key, type, value and the names it is matched under. */
public abstract class BaseDeviceInfo {
    public abstract String getKey();

    public abstract int getType();

    public abstract String getValue();

    public abstract String getProductName();

    public abstract List<String> getKeys();

    /** @return the names a verified store component's meta-data is matched against: the keys */
    public Iterable<String> getHashNames() {
        return getKeys();
    }
}
