package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.storage.PersistentCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

/**
 * publish http(s) request task with a request body.
 *
 */
public class j extends b_2 implements Callable<f> {
    private static final String i = "";

    /**
     * Constructor of http(s) request task with a request body.
     *
     * @param reqUrl URL used to execute HTTPS/HTTP request
     * @param reqNum request number at a time
     * @param cb request result callback
     * @param context context
     * @param requestId ID of this request
     * @param grsBaseInfo class holds base GRS info
     * @param cache source of the request body
     */
    public j(String reqUrl, int reqNum, a_2 cb,
        Context context, String requestId, GrsBaseInfo grsBaseInfo,
        PersistentCache cache) {
        super(reqUrl, reqNum, cb, context, requestId, grsBaseInfo, cache);
    }

    @Override
    public f call() {
        Logger.i(i, Hdbf8abc0._se_v1("").intern());
        final long start = SystemClock.elapsedRealtime();
        long lastUpdate = 0L;
        long cacheTime = 0L;
        f response = null;
        try {
            lastUpdate = System.currentTimeMillis();
            final HttpsURLConnection conn = com.huawei.hms.framework.network.grs.d.a.a
                    .a(c(), b(), e());
            if (null == conn) {
                Logger.w(i, Hdbf8abc0._se_v1("").intern());
                return null;
            }
            conn.setRequestProperty(Hdbf8abc0._se_v1("").intern(),
                    Hdbf8abc0._se_v1("").intern());
            conn.setRequestMethod(Hdbf8abc0._se_v1("").intern());
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.connect();

            // write body to output stream.
            final OutputStream oStream = conn.getOutputStream();
            byte[] data;
            data = f().a(Hdbf8abc0._se_v1("").intern(), "")
                .getBytes(Hdbf8abc0._se_v1("").intern());
            oStream.write(data);
            oStream.close();

            // read body from input stream of conn.
            byte[] body = null;
            final int respCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == respCode) {
                InputStream iStream = null;
                try {
                    iStream = conn.getInputStream();
                    body = IoUtils.toByteArray(iStream);
                } finally {
                    IoUtils.closeSecure(iStream);
                }
            }
            final Map<String, List<String>> headerMap = conn.getHeaderFields();
            conn.disconnect();

            final long elapse = SystemClock.elapsedRealtime()-start;
            cacheTime = System.currentTimeMillis();
            if (null == body) { // if no body, should use empty array.
                body = new byte[0];
            }
            response = new f(respCode, headerMap, body, elapse);
        } catch (IOException e) {
            final long elapse = SystemClock.elapsedRealtime() - start;
            cacheTime = System.currentTimeMillis();
            Logger.w(i, Hdbf8abc0._se_v1("").intern(), e);
            response = new f(e, elapse);
        }
        response.a(c());
        response.a(d());
        response.b(lastUpdate);
        response.a(cacheTime);
        if (a() != null) {
            a().a(response);
        }
        return response;
    }
}
