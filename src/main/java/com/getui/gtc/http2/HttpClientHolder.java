/*
 * Holds the one GtHttpClient that every class in this package sends through. It is built once with
 * a logging interceptor and a connectivity check.
 */
package com.getui.gtc.http2;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.LoggerInterceptor;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.util.NetworkUtil;
import com.getui.gtc.util.log.CoreLogger;

import java.io.IOException;

public final class HttpClientHolder {
    public static GtHttpClient client = new GtHttpClient.Builder()
            .addInterceptor(new LoggerInterceptor(CoreLogger.SingletonHolder.getInstance().logger))
            .addInterceptor(new Interceptor() {
                // Fails fast when no network is available.
                @Override
                public final Response intercept(Interceptor.Chain chain) throws IOException {
                    // Throws IllegalStateException, not IOException. If it reaches ConfigFetcher
                    // or ReportSender unchanged, their loops rethrow it instead of trying another
                    // server.
                    if (!NetworkUtil.isNetWorkAvailable(GtcProvider.context())) {
                        throw new IllegalStateException(Hdbf8abc0._se_v1("").intern());
                    }
                    return chain.proceed(chain.request());
                }
            }).build();
}
