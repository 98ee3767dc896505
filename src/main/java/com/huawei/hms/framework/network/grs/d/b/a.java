/*
 * Supplies the TLS pieces used by the HTTPS connection helper. One method gives a hostname
 * verifier that checks the peer certificate. The other gives a socket factory whose trust manager
 * is loaded from a certificate file bundled in the app assets.
 */
package com.huawei.hms.framework.network.grs.d.b;

import android.content.Context;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import unnamed.CertificateTrustManager;
import unnamed.CustomSslSocketFactory;
import unnamed.PeerCertificateVerifier;

public class a {
    /**
     * A new verifier instance is created on each call, so callers share no verifier state.
     */
    public static HostnameVerifier a() {
        return new PeerCertificateVerifier();
    }
    
    /**
     * Never returns null. The factory is either built from the asset certificate, or the call ends
     * in an AssertionError.
     */
    public static SSLSocketFactory a(Context context) {
        SSLSocketFactory socketFactory = null;

        try {
            AssetManager assetManager = context.getAssets();
            InputStream cis = assetManager.open(Hdbf8abc0._se_v1("").intern());
            
            CertificateTrustManager x509TrustManager = new CertificateTrustManager(cis,
                    "".intern());
            socketFactory = new CustomSslSocketFactory(x509TrustManager);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // A missing asset or an unavailable TLS algorithm becomes an unchecked error, so
            // callers cannot recover by catching IOException.
            throw new AssertionError(e);
        }

        return socketFactory;
    }
}
