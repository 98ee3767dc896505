// Stand-in for the obfuscated HTTP client's connection spec (outside code): which TLS versions a socket may use.
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class TlsConnectionSpec {
    public static final TlsConnectionSpec PRIMARY = new TlsConnectionSpec(true, new String[]{"TLSv1.3", "TLSv1.2"});
    public static final TlsConnectionSpec FALLBACK = new TlsConnectionSpec(true, new String[]{"TLSv1.2"});

    public final boolean tls;
    public final String[] tlsVersions;

    public TlsConnectionSpec(boolean tls, String[] tlsVersions) {
        this.tls = tls;
        this.tlsVersions = tlsVersions;
    }

    public boolean isTls() {
        return tls;
    }

    /** Enables the spec's TLS versions that the socket supports; a fallback keeps only the oldest of them. */
    public void apply(SSLSocket socket, boolean fallback) {
        List<String> supported = Arrays.asList(socket.getSupportedProtocols());
        List<String> enabled = new ArrayList<>();
        for (String version : tlsVersions) {
            if (supported.contains(version)) {
                enabled.add(version);
            }
        }
        if (fallback && enabled.size() > 1) {
            enabled = enabled.subList(enabled.size() - 1, enabled.size());
        }
        if (!enabled.isEmpty()) {
            socket.setEnabledProtocols(enabled.toArray(new String[0]));
        }
    }
}
