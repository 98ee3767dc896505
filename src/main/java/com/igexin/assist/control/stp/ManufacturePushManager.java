package com.igexin.assist.control.stp;

import android.content.Context;

// The vendor push manager that the SDK probes by reflection for its push checks.
public class ManufacturePushManager {
    private final Context context;

    public ManufacturePushManager(Context context) {
        this.context = context;
    }
}
