/*
 * Tests HttpClientConfig's HTTPS path end to end against a local HttpsServer that presents the
 * peer certificate. The client trusts only a trust store holding that certificate and pins it for
 * localhost. A call to localhost succeeds, while a call to the IP address or with another
 * certificate's pin fails with SSLPeerUnverifiedException. It also checks that StatusLine parses a
 * status line and refuses malformed ones.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientConfigTest {

    /**
     * A TLS call to a local server whose certificate (for localhost) is in the app's trust store: the pinned
     * certificate is accepted, a pin of another one refused, and another host name refused by the verifier.
     */
    @Test
    public void callOverTlsChecksTrustHostAndPin() throws Exception {
        X509Certificate peer = TrustMaterial.cert("peer.pem");
        X509Certificate other = TrustMaterial.cert("other.pem");
        // The server's private key and certificate come from a PKCS12 resource loaded with its
        // password.
        KeyStore serverKeys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("peer-key.p12")) {
            serverKeys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(serverKeys, "changeit".toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keys.getKeyManagers(), null, null);
        // Port 0 lets the system choose a free port, read back from the server's address below.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        // Every path answers 200 with the body "pong".
        server.createContext("/", exchange -> {
            byte[] body = "pong".getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Trusts only the peer certificate; the key store password passed here is empty.
        CertificateTrustManager trust = new CertificateTrustManager(
                new ByteArrayInputStream(TrustMaterial.trustStore(peer)), "");
        int port = server.getAddress().getPort();
        try {
            HttpClientConfig pinned = config(trust, pinFor(peer));
            try (Response response = pinned.newCall(get("https://localhost:" + port + "/")).execute()) {
                assertEquals(200, response.code());
                assertEquals("pong", response.body().string());
            }
            assertThrows(SSLPeerUnverifiedException.class,
                    () -> pinned.newCall(get("https://127.0.0.1:" + port + "/")).execute());
            // A pin of the other certificate makes the localhost call fail, although the chain is
            // trusted.
            HttpClientConfig wrongPin = config(trust, pinFor(other));
            assertThrows(SSLPeerUnverifiedException.class,
                    () -> wrongPin.newCall(get("https://localhost:" + port + "/")).execute());
        } finally {
            // The server is stopped in finally so a failed assertion does not leave it running.
            server.stop(0);
        }
    }

    private static CertificatePinner pinFor(X509Certificate certificate) {
        // a pin as the pinner's own (hidden) pattern and algorithm names give it: "" and ""
        CertificatePinner.Pin pin = new CertificatePinner.Pin();
        pin.pattern = "";
        pin.algorithm = "";
        pin.canonicalHostname = "localhost";
        // The pin's hash is the SHA-256 hash of the given certificate, as computed by
        // CertificatePinner.
        pin.hash = CertificatePinner.sha256Hash(certificate);
        CertificatePinner.Builder pins = new CertificatePinner.Builder();
        pins.pins.add(pin);
        return pins.build();
    }

    /**
     * Builds a client with 5-second timeouts, the pinner, an SSL socket factory and chain cleaner
     * from the trust manager, and PeerCertificateVerifier for host names.
     */
    private static HttpClientConfig config(CertificateTrustManager trust, CertificatePinner pinner) throws Exception {
        HttpClientConfig.ClientBuilder builder = new HttpClientConfig.ClientBuilder()
                .connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS);
        builder.certificatePinner = pinner;
        builder.sslSocketFactory = new CustomSslSocketFactory(trust);
        builder.certificateChainCleaner = CertChainCleaner.fromTrustManager(trust);
        builder.hostnameVerifier = new PeerCertificateVerifier();
        return builder.build();
    }

    private static Request get(String url) {
        return new Request.Builder().url(url).build();
    }

    @Test
    public void statusLineIsParsedAndAMalformedOneRefused() throws Exception {
        // The protocol, code and message are split out of the line: HTTP_1_1, 404 and "Not Found".
        StatusLine line = StatusLine.parse("HTTP/1.1 404 Not Found");
        assertEquals(Protocol.HTTP_1_1, line.protocol);
        assertEquals(404, line.code);
        assertEquals("Not Found", line.message);
        // A non-numeric code and a missing space after the code are both refused with
        // ProtocolException.
        assertThrows(ProtocolException.class, () -> StatusLine.parse("HTTP/1.1 4x4 Not Found"));
        assertThrows(ProtocolException.class, () -> StatusLine.parse("HTTP/1.1 404Not Found"));
    }
}
