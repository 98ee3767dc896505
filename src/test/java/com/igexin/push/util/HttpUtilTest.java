/*
 * Starts a local server that counts hits and checks that HttpUtil.postData throws
 * ProtocolException while the server sees no request, so the failure happens before anything is
 * sent. The server is stopped in finally so a failed assertion does not leave the port bound.
 */
package com.igexin.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    @Test
    public void postDataFailsBeforeSendingWhenTheMethodNameIsHidden() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/up";
            assertThrows(ProtocolException.class, () -> HttpUtil.postData(url, new byte[]{1, 2}));
            assertEquals(0, requests.get());
        } finally {
            server.stop(0);
        }
    }
}
