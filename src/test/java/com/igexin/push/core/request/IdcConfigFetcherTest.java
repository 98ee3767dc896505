/*
 * Runs IdcConfigFetcher against a local server at /idc that answers with a Base64 body. It checks
 * that a gzipped JSON config is applied to PushSettings and that the idc list then sets the config
 * url, while any other answer changes neither. tearDown resets PushSettings and the config url,
 * because both are static and the tests write them.
 */
package com.igexin.push.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.igexin.push.config.PushSettings;
import com.igexin.push.config.SDKUrlConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdcConfigFetcherTest {
    /**
     * This address is only compared as the expected config url.
     */
    private static final String IDC_URL = "http://127.0.0.1:9/config";
    private HttpServer server;
    private byte[] answer;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/idc", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        PushSettings.resetDefaults();
        SDKUrlConfig.setIdcConfigUrl(null);
    }

    private void fetch() {
        // The list holds a blank entry and then IDC_URL; the first test expects IDC_URL to become
        // the config url.
        JSONArray idc = new JSONArray().put(" ").put(IDC_URL);
        new IdcConfigFetcher("http://127.0.0.1:" + server.getAddress().getPort() + "/idc", idc).run();
    }

    @Test
    public void fetchedConfigIsAppliedAndTheIdcListGivesTheConfigUrl() throws Exception {
        // The answer is gzip-compressed and then Base64-encoded, in the order the fetcher has to
        // undo.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write("{\"\":30}".getBytes(StandardCharsets.UTF_8)); // the config keys are hidden: ""
        }
        answer = Base64.getEncoder().encode(zipped.toByteArray());
        fetch();

        // The value 30 from the config ends up in connectTimeout.
        assertEquals(30, PushSettings.connectTimeout);
        assertEquals(IDC_URL, SDKUrlConfig.getIdcConfigUrl());
    }

    @Test
    public void answerThatIsNotAZippedConfigChangesNothing() {
        answer = Base64.getEncoder().encode("{\"\":30}".getBytes(StandardCharsets.UTF_8));
        fetch();

        // Plain Base64 JSON without gzip is not applied: connectTimeout keeps its default of 0,
        // and the idc list is not used either, so the url stays null.
        assertEquals(0, PushSettings.connectTimeout);
        assertNull(SDKUrlConfig.getIdcConfigUrl());
    }
}
