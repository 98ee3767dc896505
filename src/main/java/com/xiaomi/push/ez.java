package com.xiaomi.push;

import android.app.Application;
import android.content.Context;

public final class ez {
    // whether this is the app's main process
    public static boolean b(Context context) {
        return context.getApplicationInfo().processName.equals(Application.getProcessName());
    }
}
