// A phone maker's own push channel, as the assist push manager drives it.
package com.igexin.assist.sdk;

import android.content.Context;

public interface VendorPushManager {

    // Whether the channel can be used on this phone.
    boolean isSupport();

    // The code of the phone maker the channel belongs to.
    String getBrandCode();

    void turnOffPush(Context context);

    void setSilentTime(Context context, int beginHour, int duration);
}
