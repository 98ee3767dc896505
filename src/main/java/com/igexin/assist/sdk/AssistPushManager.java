// Passes the push core's switches (push off, silent time) on to the phone maker's push channel in use, if any.
package com.igexin.assist.sdk;

import android.content.Context;

public class AssistPushManager {
    private static volatile AssistPushManager instance;
    // the phone maker's channel in use; null while there is none
    public VendorPushManager pushManager;

    private AssistPushManager() {
    }

    public static AssistPushManager getInstance() {
        if (instance == null) {
            synchronized (AssistPushManager.class) {
                if (instance == null) {
                    instance = new AssistPushManager();
                }
            }
        }
        return instance;
    }

    public void turnOffPush(Context context) {
        VendorPushManager manager = pushManager;
        if (manager != null && manager.isSupport()) {
            manager.turnOffPush(context);
        }
    }

    public void setSilentTime(Context context, int beginHour, int duration) {
        VendorPushManager manager = pushManager;
        if (manager != null && manager.isSupport()) {
            manager.setSilentTime(context, beginHour, duration);
        }
    }
}
