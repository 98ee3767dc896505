/*
 * Loads a key store from the stream with the given password and initialises the platform's default
 * trust manager factory with it. All three trust checks are then forwarded to the X509 trust
 * manager the factory returns. Construction throws rather than leave a manager with no delegate.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the certificates of a key store read from a stream (the platform's default store type) and
 * nothing else; the callers that once named it CertificateStore use it too.
 */
public class CertificateTrustManager implements X509TrustManager {
    public final X509TrustManager delegate;

    public CertificateTrustManager(InputStream in, String password) throws IOException, NoSuchAlgorithmException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            try {
                // A null password throws NullPointerException here; the finally block still closes
                // the stream.
                keyStore.load(in, password.toCharArray());
            } finally {
                IoUtils.closeInput(in);
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            X509TrustManager found = null;
            // There is no break, so if several X509 managers come back, the last one is used.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                }
            }
            if (found == null) {
                // A factory with no X509 manager is reported as NoSuchAlgorithmException naming
                // the algorithm.
                throw new NoSuchAlgorithmException(TrustManagerFactory.getDefaultAlgorithm());
            }
            this.delegate = found;
        } catch (KeyStoreException | CertificateException e) {
            // Key store and certificate errors reach the caller as IOException, so the constructor
            // declares only IOException and NoSuchAlgorithmException.
            throw new IOException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
