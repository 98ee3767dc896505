package com.huawei.updatesdk.component.util;

import android.content.Context;
import android.net.Uri;

/** Server addresses to domain names. */
public final class DomainUtils {
    /** @return the host of the address, or the address itself when it names no host */
    public static String getDomain(Context context, String address) {
        String host = Uri.parse(address).getHost();
        return host == null ? address : host;
    }
}
