/*
 * Holds an HTTP client's settings as final fields, filled once from a mutable ClientBuilder. The
 * constructor copies each builder setting. When the builder gave no SSL socket factory but at
 * least one connection spec reports TLS, it builds a factory and a chain cleaner from the platform
 * trust manager, then rebinds the certificate pinner to that cleaner. The static initializer
 * installs an InternalAccess implementation that forwards to members of header, response, address
 * and pool types. newCall passes this configuration and a request to RealCallFactory. A fresh
 * builder sets connect, read and write timeouts to 10 seconds and turns on redirects and retries.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.net.Proxy;
import java.net.ProxySelector;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;

public class HttpClientConfig implements Cloneable {

    /**
     * Default protocols, built by Utils2.immutableListOf with HTTP/2 listed before HTTP/1.1, and
     * used by every builder that does not replace the list.
     */
    public static final List<Protocol> DEFAULT_PROTOCOLS = Utils2.immutableListOf(new Protocol[]{
            Protocol.HTTP_2,
            Protocol.HTTP_1_1
    });

    /**
     * Default connection specs; the constructor scans whichever spec list is in use for a TLS spec
     * to decide whether it must create an SSL socket factory.
     */
    public static final List<TlsConnectionSpec> DEFAULT_CONNECTION_SPECS = Utils2.immutableListOf(new TlsConnectionSpec[]{
            TlsConnectionSpec.PRIMARY,
            TlsConnectionSpec.FALLBACK
    });

    public final Dispatcher dispatcher;
    @Nullable
    public final Proxy proxy;
    public final List<Protocol> protocols;
    public final List<TlsConnectionSpec> connectionSpecs;
    public final List<Interceptor> interceptors;
    public final List<Interceptor> networkInterceptors;
    public final CallEvents.CallEventsFactory eventListenerFactory;
    public final ProxySelector proxySelector;
    public final CookieStore cookieJar;
    @Nullable
    public final ResponseCache cache;
    public final SocketFactory socketFactory;
    /**
     * Holds the builder's factory, one created from the platform trust manager, or null when the
     * builder gave none and no spec is TLS.
     */
    public final SSLSocketFactory sslSocketFactory;
    /**
     * Always set together with sslSocketFactory: it comes from the same trust manager when the
     * factory is created here, and from the builder otherwise (possibly null).
     */
    public final CertChainCleaner certificateChainCleaner;
    public final HostnameVerifier hostnameVerifier;
    /**
     * The builder's pinner, rebound to this configuration's chain cleaner.
     */
    public final CertificatePinner certificatePinner;
    public final Authenticator proxyAuthenticator;
    public final Authenticator authenticator;
    public final ConnectionPool connectionPool;
    public final Dns dns;
    public final boolean followSslRedirects;
    public final boolean followRedirects;
    public final boolean retryOnConnectionFailure;
    public final int callTimeoutMillis;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;
    public final int writeTimeoutMillis;
    public final int pingIntervalMillis;

    static {
        // Gives other parts of the client access to members of these types.
        InternalAccess.instance = new InternalAccess() {
            @Override
            public void addHeaderLine(HeaderBlock.Builder builder, String line) {
                builder.addLine(line);
            }

            @Override
            public void addHeader(HeaderBlock.Builder builder, String name, String value) {
                builder.addPair(name, value);
            }

            @Override
            public void applyConnectionSpec(TlsConnectionSpec spec, SSLSocket socket, boolean fallback) {
                spec.apply(socket, fallback);
            }

            // Reads the status code directly from the response builder's code field.
            @Override
            public int code(HttpResponse.Builder builder) {
                return builder.code;
            }

            // Compares two addresses through matchesNonHost, not full equality.
            @Override
            public boolean addressesMatch(RouteAddress first, RouteAddress second) {
                return first.matchesNonHost(second);
            }

            @Override
            @Nullable
            public Exchange exchange(HttpResponse response) {
                return response.exchange;
            }

            @Override
            public void initExchange(HttpResponse.Builder builder, Exchange exchange) {
                builder.initExchange(exchange);
            }

            @Override
            public RealConnectionPool realConnectionPool(ConnectionPool pool) {
                // Returns the pool's internal delegate field.
                return pool.delegate;
            }
        };
    }

    public HttpClientConfig() {
        // A fresh ClientBuilder supplies every default, so this instance and one from new
        // ClientBuilder().build() start from the same settings.
        this(new ClientBuilder());
    }

    public HttpClientConfig(ClientBuilder builder) {

        this.dispatcher = builder.dispatcher;
        this.proxy = builder.proxy;
        // protocols and connectionSpecs keep the builder's own list references, while the two
        // interceptor lists pass through Utils2.immutableCopy.
        this.protocols = builder.protocols;
        this.connectionSpecs = builder.connectionSpecs;
        this.interceptors = Utils2.immutableCopy(builder.interceptors);
        this.networkInterceptors = Utils2.immutableCopy(builder.networkInterceptors);
        this.eventListenerFactory = builder.eventListenerFactory;
        this.proxySelector = builder.proxySelector;
        this.cookieJar = builder.cookieJar;
        this.cache = builder.cache;
        this.socketFactory = builder.socketFactory;

        // isTLS turns true once any spec's isTls returns true. The loop reads the field assigned
        // above, so it must come after that assignment. If every spec returns false, isTLS stays
        // false.
        boolean isTLS = false;
        for (TlsConnectionSpec tlsConnectionSpec : connectionSpecs) {
            isTLS = isTLS || tlsConnectionSpec.isTls();
        }

        // A factory supplied by the builder always wins. With no TLS spec, the builder's values
        // are taken as they are, possibly null, and no trust manager is loaded.
        if (builder.sslSocketFactory != null || !isTLS) {
            this.sslSocketFactory = builder.sslSocketFactory;
            this.certificateChainCleaner = builder.certificateChainCleaner;
        } else {
            // One trust manager feeds both the socket factory and the chain cleaner, so
            // certificate chains are cleaned against the same trust roots that accept the
            // connection.
            X509TrustManager trustManager = Utils2.platformTrustManager();
            this.sslSocketFactory = createSslSocketFactory(trustManager);
            this.certificateChainCleaner = CertChainCleaner.fromTrustManager(trustManager);
        }

        if (sslSocketFactory != null) {
            // The platform configuration step runs for any non-null factory, whether the builder
            // supplied it or it was created above.
            PlatformProvider.get().configureSslSocketFactory(sslSocketFactory);
        }
        this.hostnameVerifier = builder.hostnameVerifier;
        // Must come after certificateChainCleaner is assigned, because the pinner is rebound to
        // whatever cleaner was chosen above, null included.
        this.certificatePinner = builder.certificatePinner.withChainCleaner(certificateChainCleaner);
        this.proxyAuthenticator = builder.proxyAuthenticator;
        this.authenticator = builder.authenticator;
        this.connectionPool = builder.connectionPool;
        this.dns = builder.dns;
        this.followSslRedirects = builder.followSslRedirects;
        this.followRedirects = builder.followRedirects;
        this.retryOnConnectionFailure = builder.retryOnConnectionFailure;
        this.callTimeoutMillis = builder.callTimeoutMillis;
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.readTimeoutMillis = builder.readTimeoutMillis;
        this.writeTimeoutMillis = builder.writeTimeoutMillis;
        this.pingIntervalMillis = builder.pingIntervalMillis;

        // Null entries are checked only after every field is set; the IllegalStateException
        // message ends with the offending list.
        if (interceptors.contains(null)) {
            throw new IllegalStateException(Hdbf8abc0._se_v1("").intern() + interceptors);
        }
        if (networkInterceptors.contains(null)) {
            throw new IllegalStateException(Hdbf8abc0._se_v1("").intern() + networkInterceptors);
        }
    }

    /**
     * Creates the platform's SSL context and initialises it with only the given trust manager.
     * Passing null key managers and null randomness leaves the provider's defaults in place. A
     * GeneralSecurityException is turned into an AssertionError, so callers need not handle a
     * checked exception.
     */
    public static SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = PlatformProvider.get().newSslContext();
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError(Hdbf8abc0._se_v1("").intern(), e);
        }
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public int getWriteTimeoutMillis() {
        return writeTimeoutMillis;
    }

    public Authenticator getAuthenticator() {
        return authenticator;
    }

    public int getCallTimeoutMillis() {
        return callTimeoutMillis;
    }

    public CertificatePinner getCertificatePinner() {
        return certificatePinner;
    }

    public int getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    public ConnectionPool getConnectionPool() {
        return connectionPool;
    }

    public List<TlsConnectionSpec> getConnectionSpecs() {
        return connectionSpecs;
    }

    public CookieStore getCookieJar() {
        return cookieJar;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public Dns getDns() {
        return dns;
    }

    public CallEvents.CallEventsFactory getEventListenerFactory() {
        return eventListenerFactory;
    }

    public boolean getFollowRedirects() {
        return followRedirects;
    }

    public boolean getFollowSslRedirects() {
        return followSslRedirects;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    @Nullable
    public ResponseCache getCache() {
        return cache;
    }

    public List<Interceptor> getNetworkInterceptors() {
        return networkInterceptors;
    }

    public Call newCall(Request request) {
        // The call gets this configuration along with the request and a false flag.
        return RealCallFactory.newRealCall(this, request, false);
    }

    public int getPingIntervalMillis() {
        return pingIntervalMillis;
    }

    public List<Protocol> getProtocols() {
        return protocols;
    }

    @Nullable
    public Proxy getProxy() {
        return proxy;
    }

    public Authenticator getProxyAuthenticator() {
        return proxyAuthenticator;
    }

    public java.net.ProxySelector getProxySelector() {
        return proxySelector;
    }

    public int getReadTimeoutMillis() {
        return readTimeoutMillis;
    }

    public boolean getRetryOnConnectionFailure() {
        return retryOnConnectionFailure;
    }

    public javax.net.SocketFactory getSocketFactory() {
        return socketFactory;
    }

    /**
     * Mutable settings with public fields. Each build creates a new configuration that holds
     * references to this builder's current dispatcher, pool and protocol and spec lists.
     */
    public static final class ClientBuilder {
        /**
         * The interceptor lists start empty and cannot be replaced, only added to.
         */
        public final List<Interceptor> interceptors = new ArrayList<>();
        public final List<Interceptor> networkInterceptors = new ArrayList<>();
        /**
         * Each builder creates its own Dispatcher, and below its own ConnectionPool, so
         * configurations built from different builders do not share them, while repeated builds
         * from one builder do.
         */
        public Dispatcher dispatcher = new Dispatcher();
        @Nullable
        public Proxy proxy;
        public List<Protocol> protocols = DEFAULT_PROTOCOLS;
        public List<TlsConnectionSpec> connectionSpecs = DEFAULT_CONNECTION_SPECS;
        public CallEvents.CallEventsFactory eventListenerFactory = CallEvents.factory(CallEvents.NONE);
        public java.net.ProxySelector proxySelector;
        public CookieStore cookieJar;
        @Nullable
        public ResponseCache cache;
        public SocketFactory socketFactory;
        @Nullable
        public SSLSocketFactory sslSocketFactory;
        @Nullable
        public CertChainCleaner certificateChainCleaner;
        public HostnameVerifier hostnameVerifier;
        public CertificatePinner certificatePinner;
        public Authenticator proxyAuthenticator;
        public Authenticator authenticator;
        public ConnectionPool connectionPool;
        public Dns dns;
        public boolean followSslRedirects;
        public boolean followRedirects;
        public boolean retryOnConnectionFailure;
        public int callTimeoutMillis;
        public int connectTimeoutMillis;
        public int readTimeoutMillis;
        public int writeTimeoutMillis;

        public int pingIntervalMillis;

        public ClientBuilder() {

            // ProxySelector.getDefault can return null; NullProxySelector is used instead, so the
            // field is never null after construction.
            proxySelector = java.net.ProxySelector.getDefault();
            if (proxySelector == null) {
                proxySelector = new NullProxySelector();
            }
            cookieJar = CookieStore.DEFAULT;
            socketFactory = SocketFactory.getDefault();
            hostnameVerifier = DefaultHostnameVerifier.INSTANCE;
            certificatePinner = CertificatePinner.DEFAULT;
            proxyAuthenticator = Authenticator.DEFAULT;
            authenticator = Authenticator.DEFAULT;
            connectionPool = new ConnectionPool();
            dns = Dns.DEFAULT;
            followSslRedirects = true;
            followRedirects = true;
            retryOnConnectionFailure = true;
            // The call timeout and ping interval both start at 0.
            callTimeoutMillis = 0;
            // 10_000 ms is 10 seconds each for connect, read and write.
            connectTimeoutMillis = 10_000;
            readTimeoutMillis = 10_000;
            writeTimeoutMillis = 10_000;
            pingIntervalMillis = 0;
        }

        public HttpClientConfig build() {
            return new HttpClientConfig(this);
        }

        public ClientBuilder connectTimeout(long timeout, TimeUnit unit) {
            // The value returned by Utils2.checkDuration is stored as milliseconds. Each setter
            // returns this so calls can be chained before build.
            connectTimeoutMillis = Utils2.checkDuration(Hdbf8abc0._se_v1("").intern(), timeout, unit);
            return this;
        }

        public ClientBuilder readTimeout(long timeout, TimeUnit unit) {
            readTimeoutMillis = Utils2.checkDuration(Hdbf8abc0._se_v1("").intern(), timeout, unit);
            return this;
        }

        public ClientBuilder writeTimeout(long timeout, TimeUnit unit) {
            writeTimeoutMillis = Utils2.checkDuration(Hdbf8abc0._se_v1("").intern(), timeout, unit);
            return this;
        }
    }

}
