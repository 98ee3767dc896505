/*
 * Checks a TLS hostname against the peer's first certificate. It logs that certificate's subject,
 * then lets CertificateUtil.verifyHostname check the host. An SSLException is logged and makes the
 * result false; this includes SSLPeerUnverifiedException from getPeerCertificates when the peer is
 * unverified. Otherwise the result is true.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier that checks the peer's first certificate.
 */
public class PeerCertificateVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String host, SSLSession session) {
        boolean passes = true;
        SSLException ex = null;

        try {
            X509Certificate certificate = (X509Certificate)
                session.getPeerCertificates()[0];
            AppLog.info("",
                Hdbf8abc0._se_v1("").intern()
                + certificate.getSubjectDN().getName());
            CertificateUtil.verifyHostname(host, certificate, true);
        } catch (SSLException e) {
            ex = e;
            passes = false;
        }
        if (ex != null) {
            AppLog.error("",
                Hdbf8abc0._se_v1("").intern()
                + ex.getMessage());
        }
        return passes;
    }
}
