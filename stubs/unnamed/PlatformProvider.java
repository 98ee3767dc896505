// Stand-in for the obfuscated HTTP client's platform layer (outside code): TLS contexts of the running platform.
package unnamed;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class PlatformProvider {
    public static final PlatformProvider PLATFORM = new PlatformProvider();

    public static PlatformProvider get() {
        return PLATFORM;
    }

    public SSLContext newSslContext() throws NoSuchAlgorithmException {
        return SSLContext.getInstance("TLS");
    }

    /** The plain platform needs nothing set on its factories. */
    public void configureSslSocketFactory(SSLSocketFactory socketFactory) {
    }
}
