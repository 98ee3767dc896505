package com.igexin.push.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

// The SDK's process: the application context it runs with and the process name.
public final class ProcessHelper {
    public static Context appContext;

    private ProcessHelper() {
    }

    // The name of the process this code runs in, from the running processes; null when it is not listed.
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
