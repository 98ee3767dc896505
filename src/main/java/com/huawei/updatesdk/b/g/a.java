package com.huawei.updatesdk.b.g;

import com.huawei.updatesdk.device.ConfigManager;

/** The device's identity as the store requests send it. */
public class a {
    /** @return the device value of the device info, "" when the device has none */
    public static String a() {
        return ConfigManager.getDeviceInfo().getValue();
    }
}
