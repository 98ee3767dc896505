package com.igexin.push.core;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Process;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushService;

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

    // The process that the app's push service is declared to run in; null when it can't be read.
    public static String getProcessInfo(Context context) {
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(
                    new ComponentName(context, ProcessManager.getInstance().getServiceClass(context)), 0);
            return info.processName;
        } catch (Exception e) {
            return null;
        }
    }

    // Finds the app's own services: the push service and the message service that the manifest declares.
    public static final class ProcessManager {
        private static final ProcessManager INSTANCE = new ProcessManager();

        public static ProcessManager getInstance() {
            return INSTANCE;
        }

        // The app's push service: the declared service that extends PushService, else PushService itself.
        public Class getServiceClass(Context context) {
            return findService(context, PushService.class);
        }

        // The app's message service: the declared service that extends GTIntentService, else GTIntentService itself.
        public Class getProcess(Context context) {
            return findService(context, GTIntentService.class);
        }

        private static Class findService(Context context, Class base) {
            try {
                ServiceInfo[] services = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
                if (services != null) {
                    for (ServiceInfo info : services) {
                        try {
                            Class cls = Class.forName(info.name);
                            if (cls != base && base.isAssignableFrom(cls)) {
                                return cls;
                            }
                        } catch (ClassNotFoundException ignored) {
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            return base;
        }
    }
}
