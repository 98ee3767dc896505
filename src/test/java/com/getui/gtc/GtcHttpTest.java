package com.getui.gtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.http.ConfigRequest;
import com.getui.gtc.http2.ConfigFetcher;
import com.getui.gtc.http2.FileDownloader;
import com.getui.gtc.http2.ReportSender;
import com.getui.gtc.server.ServerManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
    private final BlockingQueue<String> requests = new ArrayBlockingQueue<>(10);
    private String base;

    @Before
    public void setUp() throws IOException {
        Robolectric.setupContentProvider(GtcProvider.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = exchange.getRequestURI().getPath().equals("/config")
                    ? "{\"interval\":\"60\"}".getBytes(StandardCharsets.UTF_8) : new byte[]{1, 2, 3};
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void moduleConfigIsFetchedFromItsServer() throws Exception {
        final BlockingQueue<Map<String, String>> fetched = new ArrayBlockingQueue<>(1);
        SdkInfo info = new SdkInfo.Builder().moduleName("mod").appid("app").cid("cid1").version("1").psUrl(base + "/config").build();

        // nothing was fetched for the module before: the call returns no config, the callback gets the fresh one
        assertEquals(null, ConfigRequest.fetchConfig(info, fetched::add));
        assertEquals("60", fetched.poll(10, TimeUnit.SECONDS).get("interval"));
        String request = requests.poll(1, TimeUnit.SECONDS);
        assertTrue(request, request.startsWith("POST /config ") && request.contains("\"cid\":\"cid1\"") && request.contains("\"module\":\"mod\""));
        // later calls hand back the config already held
        assertEquals("60", ConfigRequest.fetchConfig(info, null).get("interval"));
    }

    @Test
    public void failingFetchesMoveOnThroughTheServerPool() throws Exception {
        // the request URL formats are hidden (""), so each try fails with an I/O error and the pool ("") moves on
        List<String> pool = Arrays.asList("s1", "s2", "s3");
        ServerManager.addBuildInServerMap(Collections.singletonMap("", pool));
        ServerManager.updateConfigServerMap();
        try {
            ConfigFetcher.fetchConfig("id");
            fail();
        } catch (IOException expected) {
        }
        assertEquals("s3", ServerManager.getServer(""));

        ServerManager.updateConfigServerMap();
        try {
            ReportSender.sendReport("data", 301);
            fail();
        } catch (IOException expected) {
        }
        assertEquals("s3", ServerManager.getServer(""));

        ServerManager.updateConfigServerMap();
        ConfigRequest.fetchDefaultConfig(null);
        for (int i = 0; i < 100 && !"s3".equals(ServerManager.getServer("")); i++) {
            Thread.sleep(50);
        }
        assertEquals("s3", ServerManager.getServer(""));
    }

    @Test
    public void fileIsDownloaded() throws Exception {
        ConfigBundle.ConfigItem item = new ConfigBundle.ConfigItem();
        item.itemId = 7;
        item.label = base + "/file.bin";
        File target = new File(GtcProvider.context().getCacheDir(), "dl/file.bin");

        FileDownloader.downloadFile(item, target.getPath());

        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(target.toPath()));
        assertTrue(requests.poll(1, TimeUnit.SECONDS).startsWith("GET /file.bin"));
    }
}
