/*
 * Tests CertificateLoader and SecureAssetLoader, which both work with a file found through the
 * device-protected storage context. A trust store holding only the peer certificate is written to
 * a temporary file that the wrapped context reports as its files folder. The loader's trust
 * manager must accept that certificate, reject another one and be returned again as the same
 * object. An asset copy whose stream fails partway must leave no stored file.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CertificateLoaderTest {
    /** A host whose device-protected files folder is the given path. */
    private static Context storedAt(final File stored) {
        final Context app = RuntimeEnvironment.getApplication();
        return new ContextWrapper(app) {
            @Override
            public Context createDeviceProtectedStorageContext() {
                return new ContextWrapper(app) {
                    @Override
                    public File getFilesDir() {
                        return stored;
                    }
                };
            }
        };
    }

    @Test
    public void trustStoreIsBuiltFromTheStoredFileAndTrustsOnlyItsCertificates() throws Exception {
        // Both certificates come from TrustMaterial; only peer is written into the stored trust
        // store.
        X509Certificate peer = TrustMaterial.cert("peer.pem");
        X509Certificate other = TrustMaterial.cert("other.pem");
        File stored = File.createTempFile("store", null);
        Files.write(stored.toPath(), TrustMaterial.trustStore(peer));
        // The stored file's path is the device-protected files folder joined with hidden names (""), i.e. that
        // folder's own path: the host gives the stored trust store there.
        Context context = storedAt(stored);
        // Clears the static cached instance so this test builds it from its own context instead of
        // reusing one from an earlier test.
        CertificateLoader.instance = null;

        CertificateTrustManager trust = CertificateLoader.getInstance(context);

        // The peer from the stored file is accepted; the other certificate, absent from the store,
        // fails with CertificateException.
        trust.checkServerTrusted(new X509Certificate[]{peer}, "ECDHE_ECDSA");
        assertThrows(CertificateException.class,
                () -> trust.checkServerTrusted(new X509Certificate[]{other}, "ECDHE_ECDSA"));
        // A second call returns the cached instance itself, not a new one.
        assertSame(trust, CertificateLoader.getInstance(context));
    }

    @Test
    public void assetCopyThatFailsPartwayIsNotKept() throws Exception {
        // A path in a fresh temporary folder that does not exist yet, so any file found there
        // later comes from saveStream.
        File stored = new File(Files.createTempDirectory("asset").toFile(), "copy");
        Context context = storedAt(stored);
        // The stream yields 100 zero bytes and then fails with IOException on the next read.
        InputStream breaksOff = new SequenceInputStream(new ByteArrayInputStream(new byte[100]), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("disk gone");
            }
        });

        // No exception escapes saveStream, since the assertion after it still runs; the partly
        // written copy must not count as stored.
        SecureAssetLoader.saveStream(breaksOff, context);
        assertFalse(SecureAssetLoader.hasStoredFile(context));
    }
}
