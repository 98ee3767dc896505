package com.getui.gtc.dim.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.getui.gtc.dim.DimManager;

import java.util.HashMap;
import java.util.Map;

public final class DeviceInfo {
    public static final Map<String, String> appAliases = new HashMap<>();
    public static final Map<String, String> romOverrides = new HashMap<>();

    // values read while the device was locked may be stale: drop the memory cache on unlock
    public static final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DimManager.getInstance().clearRamCache();
        }
    };
}
