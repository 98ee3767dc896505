// Stand-in for the obfuscated HTTP client's host name verifier (outside code): okhttp's verifier does the check.
package unnamed;

import javax.net.ssl.HostnameVerifier;

public final class DefaultHostnameVerifier {
    public static final HostnameVerifier INSTANCE = okhttp3.internal.tls.OkHostnameVerifier.INSTANCE;
}
