package com.huawei.updatesdk.util;

import android.content.Context;
import android.text.TextUtils;

/** Whether a country query may go out. */
public final class NetworkCheckUtil {
    /** @return true when the provider is not local only, a country is named and a network is connected */
    public static boolean checkNetwork(Context context, String country, boolean localOnly) {
        return !localOnly && !TextUtils.isEmpty(country) && com.huawei.updatesdk.a.a.d.i.a.d(context);
    }
}
