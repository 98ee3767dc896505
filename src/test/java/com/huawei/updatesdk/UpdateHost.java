package com.huawei.updatesdk;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.MessageDigestSpi;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import unnamed.CustomSslSocketFactory;

/**
 * What the host gives the update SDK in these tests: a store/download server of its own on 127.0.0.1 whose
 * certificate the app's TLS factory trusts, and the platform's digest under the hidden algorithm name "".
 */
public final class UpdateHost {

    /**
     * A plain HTTPS server on 127.0.0.1 that answers every request with 200 and the given body; it reads the
     * request's head line by line, so a header line with an empty (hidden) name passes. The app's shared TLS
     * factory trusts its certificate.
     */
    public static final class Server implements Closeable {
        /**
         * Counts each request whose head was read up to a blank line or the end of the stream;
         * tests read it to see how many fetches reached the server.
         */
        public final AtomicInteger requests = new AtomicInteger();
        private final SSLServerSocket socket;

        public Server(byte[] body) throws Exception {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair keys = generator.generateKeyPair();
            long now = System.currentTimeMillis();
            // Subject and issuer are the same name and the key signs its own certificate, which is
            // valid from one minute ago to one hour ahead.
            JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=127.0.0.1"),
                    BigInteger.valueOf(now), new Date(now - 60000), new Date(now + 3600000),
                    new X500Name("CN=127.0.0.1"), keys.getPublic());
            // HTTPS checks an IP host against an iPAddress subject alternative name, so the CN
            // alone would not match 127.0.0.1.
            builder.addExtension(Extension.subjectAlternativeName, false,
                    new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
            X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
                    builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
            KeyStore store = KeyStore.getInstance("PKCS12");
            // load(null, null) creates an empty in-memory store, which must happen before any
            // entry is set.
            store.load(null, null);
            // The key entry's empty password must equal the one given to the KeyManagerFactory
            // below.
            store.setKeyEntry("server", keys.getPrivate(), new char[0], new Certificate[]{cert});
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(store, new char[0]);
            SSLContext serverContext = SSLContext.getInstance("TLS");
            // Null trust managers and a null random source take the platform defaults; the server
            // does not ask for client certificates.
            serverContext.init(keyManagers.getKeyManagers(), null, null);
            // Port 0 lets the system choose a free port, which url() reads back; the socket
            // listens on loopback only, with a backlog of 8.
            socket = (SSLServerSocket) serverContext.getServerSocketFactory()
                    .createServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            Thread thread = new Thread(() -> {
                // Serves one connection at a time until close(); closing makes accept throw, the
                // exception is caught, and the loop condition then ends the thread.
                while (!socket.isClosed()) {
                    try (Socket client = socket.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), UTF_8));
                        // Discards header lines up to the blank line that ends the head; a request
                        // body is never read.
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                            // the request head
                        }
                        requests.incrementAndGet();
                        OutputStream out = client.getOutputStream();
                        // Content-Length and Connection: close tell the client where the body
                        // ends, and try-with-resources closes the socket after the write.
                        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length
                                + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
                        out.write(body);
                        out.flush();
                    } catch (IOException e) {
                        // closed, or a client gone
                    }
                }
            });
            // A daemon thread, so a server left open does not keep the JVM running.
            thread.setDaemon(true);
            thread.start();

            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust managers come from the same store, so the client trusts the server's own
            // certificate.
            trust.init(store);
            // This static assignment changes the app's TLS factory for the whole JVM, and the
            // change stays in place after close().
            CustomSslSocketFactory.instance = new CustomSslSocketFactory((X509TrustManager) trust.getTrustManagers()[0]);
        }

        public String url(String path) {
            return "https://127.0.0.1:" + socket.getLocalPort() + path;
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    /** The platform's SHA-256, registered under the hidden digest name "". */
    public static void provideHiddenDigest() {
        // Checking by provider name makes repeated calls add the provider only once; addProvider
        // puts it after the installed providers, so standard algorithm names still resolve as
        // before.
        if (Security.getProvider("HiddenDigestForTest") == null) {
            Security.addProvider(new Provider("HiddenDigestForTest", "1", "the platform digest") {
                {
                    // The service names the SPI class, which the JCA creates by reflection through
                    // its public no-argument constructor.
                    putService(new Service(this, "MessageDigest", "", HiddenDigest.class.getName(), null, null));
                }
            });
        }
    }

    /**
     * Each instance wraps its own SHA-256 digest, so the output is plain SHA-256 of the bytes fed
     * in.
     */
    public static final class HiddenDigest extends MessageDigestSpi {
        private final MessageDigest sha256;

        public HiddenDigest() throws Exception {
            sha256 = MessageDigest.getInstance("SHA-256");
        }

        @Override
        protected void engineUpdate(byte input) {
            sha256.update(input);
        }

        @Override
        protected void engineUpdate(byte[] input, int offset, int len) {
            sha256.update(input, offset, len);
        }

        @Override
        protected byte[] engineDigest() {
            // MessageDigest.digest also resets the wrapped digest, so the engine is ready for new
            // input, as the JCA expects after engineDigest.
            return sha256.digest();
        }

        @Override
        protected void engineReset() {
            sha256.reset();
        }
    }
}
