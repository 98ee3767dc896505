// Stand-in for the obfuscated HTTP client's certificate chain cleaner (outside code): the peer's chain from leaf to a trusted root.
package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public final class CertChainCleaner {
    public final X509TrustManager trustManager;

    public CertChainCleaner(X509TrustManager trustManager) {
        this.trustManager = trustManager;
    }

    public static CertChainCleaner fromTrustManager(X509TrustManager trustManager) {
        return new CertChainCleaner(trustManager);
    }

    /** Follows each certificate to the one that signed it, ending at a trusted certificate; fails if none is reached. */
    public List<Certificate> clean(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException {
        List<Certificate> pending = new ArrayList<>(chain);
        List<Certificate> result = new ArrayList<>();
        X509Certificate current = (X509Certificate) pending.remove(0);
        result.add(current);
        // okhttp stops after nine signers and keeps going past a trusted intermediate, but this
        // stub returns at the first trusted signer.
        while (result.size() <= chain.size()) {
            X509Certificate anchor = signer(current, trustManager.getAcceptedIssuers());
            if (anchor != null) {
                if (!anchor.equals(current)) {
                    result.add(anchor);
                }
                return result;
            }
            X509Certificate next = signer(current, pending.toArray(new Certificate[0]));
            if (next == null) {
                break;
            }
            pending.remove(next);
            result.add(next);
            current = next;
        }
        throw new SSLPeerUnverifiedException(hostname + ": " + result.size());
    }

    /**
     * okhttp also checks the signer's basic constraints, but this stub checks only the issuer name
     * and the signature.
     */
    public static X509Certificate signer(X509Certificate certificate, Certificate[] candidates) {
        for (Certificate candidate : candidates) {
            X509Certificate issuer = (X509Certificate) candidate;
            if (!issuer.getSubjectX500Principal().equals(certificate.getIssuerX500Principal())) {
                continue;
            }
            try {
                certificate.verify(issuer.getPublicKey());
                return issuer;
            } catch (GeneralSecurityException e) {
                // not this one
            }
        }
        return null;
    }
}
