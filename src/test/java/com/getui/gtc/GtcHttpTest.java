/*
 * Robolectric tests of the library's networking code against a local HttpServer on a port the OS
 * chooses. Each request is logged to the requests queue as method, URI and body, and the X-Key and
 * X-Iv headers of the latest request are kept in headers; /config answers with JSON holding
 * interval 60, and every other path answers with the three bytes 1, 2, 3. The tests cover config
 * fetching and caching, moving through the server pool, giving up after retries, RSA and AES
 * sealing of request bodies, the no-network guard, and file download. Each test gets a fresh
 * server.
 */
package com.getui.gtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;
import com.getui.gtc.http2.HttpClientHolder;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.http.ConfigCallback;
import com.getui.gtc.http.ConfigRequest;
import com.getui.gtc.http2.ConfigFetcher;
import com.getui.gtc.http2.FileDownloader;
import com.getui.gtc.http2.ReportSender;
import com.getui.gtc.http2.SecureFetcher;
import com.getui.gtc.server.ServerManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GtcHttpTest {
    private HttpServer server;
    /**
     * add throws IllegalStateException once 10 unread requests are queued, so tests poll each
     * request they cause.
     */
    private final BlockingQueue<String> requests = new ArrayBlockingQueue<>(10);
    private String base;
    private final AtomicReference<String> headers = new AtomicReference<>();

    @Before
    public void setUp() throws IOException {
        // The provider is set up before any request, so GtcProvider.context() is available to the
        // code under test.
        Robolectric.setupContentProvider(GtcProvider.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The two header values are joined by one space; a missing header turns into the text
            // "null".
            headers.set(exchange.getRequestHeaders().getFirst("X-Key") + " " + exchange.getRequestHeaders().getFirst("X-Iv"));
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            byte[] body = exchange.getRequestURI().getPath().equals("/config")
                    ? "{\"interval\":\"60\"}".getBytes(StandardCharsets.UTF_8) : new byte[]{1, 2, 3};
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // base carries the real port so that tests can build request URLs.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void moduleConfigIsFetchedFromItsServer() throws Exception {
        final BlockingQueue<Map<String, String>> fetched = new ArrayBlockingQueue<>(1);
        // cid and module are set so the request body can be checked for them below.
        SdkInfo info = new SdkInfo.Builder().moduleName("mod").appid("app").cid("cid1").version("1").psUrl(base + "/config").build();

        // nothing was fetched for the module before: the call returns no config, the callback gets the fresh one
        assertEquals(null, ConfigRequest.fetchConfig(info, fetched::add));
        assertEquals("60", fetched.poll(10, TimeUnit.SECONDS).get("interval"));
        String request = requests.poll(1, TimeUnit.SECONDS);
        // The request must be a POST to /config that carries the cid and the module name from the
        // SdkInfo.
        assertTrue(request, request.startsWith("POST /config ") && request.contains("\"cid\":\"cid1\"") && request.contains("\"module\":\"mod\""));
        // later calls hand back the config already held
        assertEquals("60", ConfigRequest.fetchConfig(info, null).get("interval"));
    }

    @Test
    public void failingFetchesMoveOnThroughTheServerPool() throws Exception {
        // the request URL formats are hidden (""), so each try fails with an I/O error and the pool ("") moves on
        List<String> pool = Arrays.asList("s1", "s2", "s3");
        // Each phase calls updateConfigServerMap first, then expects the pool to end on s3, the
        // last of the three, once every try has failed.
        ServerManager.addBuildInServerMap(Collections.singletonMap("", pool));
        ServerManager.updateConfigServerMap();
        try {
            // Once the pool is used up, fetchConfig fails with an IOException to its caller.
            ConfigFetcher.fetchConfig("id");
            fail();
        } catch (IOException expected) {
        }
        assertEquals("s3", ServerManager.getServer(""));

        ServerManager.updateConfigServerMap();
        try {
            // Sending a report moves through the same pool and also ends in an IOException.
            ReportSender.sendReport("data", 301);
            fail();
        } catch (IOException expected) {
        }
        assertEquals("s3", ServerManager.getServer(""));

        ServerManager.updateConfigServerMap();
        ConfigRequest.fetchDefaultConfig(null);
        // fetchDefaultConfig works in the background, so the loop checks up to 100 times at 50 ms,
        // about 5 seconds in all, for the pool to reach s3.
        for (int i = 0; i < 100 && !"s3".equals(ServerManager.getServer("")); i++) {
            Thread.sleep(50);
        }
        assertEquals("s3", ServerManager.getServer(""));
        // with no server left, the caller hears of the failure
        BlockingQueue<Exception> failures = new ArrayBlockingQueue<>(1);
        ConfigRequest.fetchDefaultConfig(new ConfigCallback() {
            @Override
            public void onFailure(Exception e) {
                failures.add(e);
            }
        });
        // The failure reaches the callback on another thread, so the test waits up to 10 seconds
        // and checks that it is an IOException.
        assertTrue(failures.poll(10, TimeUnit.SECONDS) instanceof IOException);
    }

    @Test
    public void fetchThatKeepsFailingEndsWithNoResultAndStartsItsCountAgain() throws Exception {
        // three retries were made already: the next failure is the last
        for (int i = 0; i < 3; i++) {
            SecureFetcher.incrementRetryCount();
        }
        BlockingQueue<String> results = new ArrayBlockingQueue<>(1);
        // Port 1 on localhost normally refuses connections, so the fetch fails fast; the
        // callback's null result is stored as the text "null" because the queue rejects null.
        SecureFetcher.fetchWithRetry("http://127.0.0.1:1/gone", "", result -> results.add(String.valueOf(result)));
        assertEquals("null", results.poll(10, TimeUnit.SECONDS));
        // The retry count is back at 0 after giving up, so a later fetch gets the full number of
        // retries again.
        assertEquals(0, SecureFetcher.getRetryCount());
    }

    @Test
    public void sealedBodyOpensWithTheServersPrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 1024-bit RSA pair is made, and the interceptor gets only its public key, in
        // Base64, under the id kid.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        Request request = new Request.Builder().url(base + "/sealed").method("POST")
                .body(RequestBody.create(MediaType.parse("application/json"), "{\"a\":1}"))
                .cryptInterceptor(new PtRASCryptoInterceptor("kid", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP)))
                .build();
        // The call goes to /sealed, which the handler logs and answers with three bytes; only the
        // logged request is checked.
        HttpClientHolder.client.newCall(request).execute();

        // A limit of 3 keeps the body whole even when it contains spaces, so sent[2] is the body.
        String[] sent = requests.poll(1, TimeUnit.SECONDS).split(" ", 3);
        // X-Key holds the RSA-encrypted AES key and X-Iv the IV, both in Base64, as the decryption
        // steps below show.
        String[] keyAndIv = headers.get().split(" ");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // Only the private key recovers the AES key, which proves the key was sealed with the
        // given public key.
        byte[] key = rsa.doFinal(Base64.decode(keyAndIv[0], Base64.NO_WRAP));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Base64.decode(keyAndIv[1], Base64.NO_WRAP)));
        // the server saw only the sealed bytes; the test reads them back as ISO-8859-1 text
        assertEquals("{\"a\":1}", new String(aes.doFinal(sent[2].getBytes(StandardCharsets.ISO_8859_1)), StandardCharsets.UTF_8));
    }

    @Test
    public void requestsFailFastWithoutANetwork() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) GtcProvider.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the client refuse the call.
        shadowOf(manager).setActiveNetworkInfo(null);
        try {
            HttpClientHolder.client.newCall(new Request.Builder().url(base + "/x").build()).execute();
            // The call must throw IllegalStateException rather than try to connect.
            fail();
        } catch (IllegalStateException expected) {
        }
        // No request is logged within 200 ms, showing that nothing reached the server.
        assertEquals(null, requests.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void fileIsDownloaded() throws Exception {
        ConfigBundle.ConfigItem item = new ConfigBundle.ConfigItem();
        item.itemId = 7;
        // The label carries the download URL.
        item.label = base + "/file.bin";
        // Nothing in the test creates the dl directory, so downloadFile must create it for the
        // read below to succeed.
        File target = new File(GtcProvider.context().getCacheDir(), "dl/file.bin");

        FileDownloader.downloadFile(item, target.getPath());

        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(target.toPath()));
        // The download must be a GET of the path in the label.
        assertTrue(requests.poll(1, TimeUnit.SECONDS).startsWith("GET /file.bin"));
    }
}
