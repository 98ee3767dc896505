package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/** Test certificates (test resources) and a trust store of them, as the host would store it. */
final class TrustMaterial {

    static X509Certificate cert(String name) throws Exception {
        try (InputStream in = TrustMaterial.class.getResourceAsStream(name)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    /** A key store of the platform's default type, under the password "" that the code passes. */
    static byte[] trustStore(X509Certificate... certificates) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        for (int i = 0; i < certificates.length; i++) {
            store.setCertificateEntry("cert" + i, certificates[i]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, new char[0]);
        return out.toByteArray();
    }
}
