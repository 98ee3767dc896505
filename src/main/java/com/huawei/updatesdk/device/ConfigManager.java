package com.huawei.updatesdk.device;

/** Hands out the device info of this device. */
public final class ConfigManager {
    private static final BaseDeviceInfo deviceInfo = new DeviceInfoProvider();

    public static BaseDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
