// Stand-in for the obfuscated HTTP client's call factory (outside code): okhttp makes the call, with the configuration's
// timeouts, redirects, protocols, TLS trust and host name check, and the certificate pinner checked on each connection.
package unnamed;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class RealCallFactory {

    /**
     * In this stub every call builds its own okhttp client from the configuration, sharing only
     * the dispatcher and connection-pool delegates, unlike okhttp's own calls, which run on the
     * client that made them.
     */
    public static Call newRealCall(final HttpClientConfig config, Request request, boolean forWebSocket) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dispatcher(config.dispatcher.delegate)
                .connectionPool(config.connectionPool.delegate.pool)
                .protocols(config.protocols)
                .proxySelector(config.proxySelector)
                .socketFactory(config.socketFactory)
                .hostnameVerifier(config.hostnameVerifier)
                .followRedirects(config.followRedirects)
                .followSslRedirects(config.followSslRedirects)
                .retryOnConnectionFailure(config.retryOnConnectionFailure && !forWebSocket)
                .callTimeout(config.callTimeoutMillis, TimeUnit.MILLISECONDS)
                .connectTimeout(config.connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(config.writeTimeoutMillis, TimeUnit.MILLISECONDS)
                .pingInterval(config.pingIntervalMillis, TimeUnit.MILLISECONDS);
        if (config.proxy != null) {
            builder.proxy(config.proxy);
        }
        if (config.sslSocketFactory != null) {
            X509TrustManager trustManager = config.certificateChainCleaner != null
                    ? config.certificateChainCleaner.trustManager : Utils2.platformTrustManager();
            builder.sslSocketFactory(config.sslSocketFactory, trustManager);
        }
        for (Interceptor interceptor : config.interceptors) {
            builder.addInterceptor(interceptor);
        }
        // Here the certificate pins are checked by a network interceptor, and only when the
        // connection has a handshake, unlike okhttp, which checks pins while setting up the TLS
        // connection.
        builder.addNetworkInterceptor(chain -> {
            Handshake handshake = chain.connection() != null ? chain.connection().handshake() : null;
            if (handshake != null) {
                config.certificatePinner.check(chain.request().url().host(), handshake.peerCertificates());
            }
            return chain.proceed(chain.request());
        });
        for (Interceptor interceptor : config.networkInterceptors) {
            builder.addNetworkInterceptor(interceptor);
        }
        return builder.build().newCall(request);
    }
}
