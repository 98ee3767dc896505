/*
 * Reads the active network from ConnectivityManager and answers whether it is connected and of
 * which type. Both answers go through getNetworkInfo.
 */
package com.huawei.hms.framework.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static NetworkInfo getNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The instanceof test also covers a null system service.
        if (!(service instanceof ConnectivityManager)) {
            return null;
        }
        try {
            return ((ConnectivityManager) service).getActiveNetworkInfo();
        } catch (SecurityException e) {
            Logger.w("", "", e);
            return null;
        }
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            // -1 means no network or not connected. Otherwise the value is a ConnectivityManager
            // TYPE_ constant.
            return -1;
        }
        return info.getType();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }
}
