/*
 * Builds an HTTPS connection for a URL, or returns null when the URL is empty or does not open as
 * HTTPS. Certificate checking and hostname verification come from the helper in the sibling d.b
 * package. Fixed timeouts and a user agent header are set before the connection is handed back
 * unopened.
 */
package com.huawei.hms.framework.network.grs.d.a;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.util.AppInfoUtil;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * HTTPS tools
 */
public class a {

    /**
     * Returns a configured but not yet connected connection, so the caller sends the request. A
     * malformed URL throws MalformedURLException, which is an IOException, from the URL
     * constructor.
     */
    public static HttpsURLConnection a(String originUrlString, Context context,
        String serviceCccCountry) throws IOException {
        if (TextUtils.isEmpty(originUrlString)) {
            return null;
        }

        URL url = new URL(originUrlString);
        URLConnection urlConnection = url.openConnection();
        if (urlConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
            try {
                // If either setter throws IllegalArgumentException, the failure is only logged.
                // The connection still gets timeouts and a user agent and is returned. An
                // AssertionError from the socket factory helper is not caught here.
                httpsURLConnection.setSSLSocketFactory(com.huawei.hms.framework.network.grs.d.b.a.a(context)); // HTTPs security certificate check
                httpsURLConnection.setHostnameVerifier(com.huawei.hms.framework.network.grs.d.b.a.a());
            } catch (IllegalArgumentException e) {
                Logger.w(Hdbf8abc0._se_v1("").intern(),
                        Hdbf8abc0._se_v1("").intern());
            }
            // Both the connect and read limits are 10000 ms, that is 10 seconds each.
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setReadTimeout(10000);
            // The user agent is built from the context, a fixed label and the service country. It
            // is logged at debug level and then sent as a request header.
            String userAgent = AppInfoUtil.getUserAgent(context, Hdbf8abc0._se_v1("").intern(),
                serviceCccCountry);
            Logger.d(Hdbf8abc0._se_v1("").intern(),
                Hdbf8abc0._se_v1("").intern() + userAgent);
            httpsURLConnection.setRequestProperty(Hdbf8abc0._se_v1("").intern(), userAgent);
            return httpsURLConnection;
        }

        Logger.w(Hdbf8abc0._se_v1("").intern(),
                Hdbf8abc0._se_v1("").intern());

        return null;
    }
}
