/*
 * Builds a TLS SSLContext whose only trust manager is the one given. Every socket is created by
 * that context's factory and then passed through configure, which applies the SslSockets cipher
 * policy. getInstance lazily creates one process-wide factory from the CertificateLoader trust
 * manager; later calls reuse it whatever context they pass. The cipher-suite queries return the
 * underlying factory's lists as they are.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * TLS sockets that trust only the given trust manager, with the cipher policy of {@link SslSockets}.
 */
public class CustomSslSocketFactory extends SSLSocketFactory {
    /**
     * Volatile so that a thread that sees a non-null value in getInstance's unsynchronized first
     * check also sees the fully constructed factory.
     */
    public static volatile CustomSslSocketFactory instance;

    public final SSLContext sslContext;

    public CustomSslSocketFactory(X509TrustManager trustManager) throws NoSuchAlgorithmException, KeyManagementException {
        sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom lets
        // the provider pick its default source.
        sslContext.init(null, new TrustManager[]{trustManager}, null);
    }

    /** The shared factory over the trust store of {@link CertificateLoader}. */
    public static CustomSslSocketFactory getInstance(Context context) throws CertificateException,
            NoSuchAlgorithmException, KeyStoreException, IOException, KeyManagementException {
        // Double-checked locking: the outer test avoids the lock once the factory exists, and the
        // inner test stops two threads that both saw null from each building a factory.
        if (instance == null) {
            synchronized (CustomSslSocketFactory.class) {
                if (instance == null) {
                    instance = new CustomSslSocketFactory(CertificateLoader.getInstance(context));
                }
            }
        }
        return instance;
    }

    /**
     * Every createSocket overload funnels its result through here; only SSLSocket instances get
     * the policy, and any other socket comes back untouched.
     */
    public final Socket configure(Socket socket) {
        if (socket instanceof SSLSocket) {
            SslSockets.applyCipherPolicy((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return sslContext.getSocketFactory().getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return sslContext.getSocketFactory().getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return configure(sslContext.getSocketFactory().createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return configure(sslContext.getSocketFactory().createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return configure(sslContext.getSocketFactory().createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return configure(sslContext.getSocketFactory().createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return configure(sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort));
    }
}
