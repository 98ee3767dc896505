/*
 * Exercises request b, run through c, against a local server that counts hits and answers "ok",
 * and exercises the h helpers for sealing and signing. request() builds an anonymous b whose two a
 * callbacks put either the response bytes or the exception into one shared answers list. That lets
 * the tests count how many times a request was reported and in which form. tearDown stops the
 * server and clears CoreState.appKey, which the signing test sets.
 */
package com.igexin.push.e.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.igexin.push.config.d;
import com.igexin.push.core.CoreState;
import com.igexin.push.util.h;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Holds both byte[] answers and Exception answers in arrival order, so size and element class
     * tell the tests what each request reported.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Counts only requests that reached the server, so a count of 0 shows nothing was
            // sent.
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        CoreState.appKey = null;
    }

    private b request(byte[] body) {
        b request = new b() {
            @Override
            public void a(byte[] data) {
                answers.add(data);
            }

            @Override
            public void a(Exception e) {
                answers.add(e);
            }
        };
        // The target url goes into e_3 and the body into f_3; the first test passes a null body
        // through unchanged.
        request.e_3 = "http://127.0.0.1:" + server.getAddress().getPort() + "/cfg";
        request.f_3 = body;
        return request;
    }

    @Test
    public void requestThatCannotBeMadeIsTriedThreeTimesThenReportedOnce() {
        new c(request(null)).execute();
        new c(request("body".getBytes())).execute();

        // the method names are hidden (""), which HttpURLConnection refuses before it connects
        assertEquals(0, requests.get());
        // One answer per request, and each must be exactly Exception, since getClass is compared
        // for equality rather than checked with instanceof.
        assertEquals(2, answers.size());
        answers.forEach(answer -> assertEquals(Exception.class, answer.getClass()));
    }

    @Test
    public void bodyOverTheSizeLimitIsNeitherSentNorAnswered() {
        // The body is one byte past d.E times 1024 bytes.
        new c(request(new byte[d.E * 1024 + 1])).execute();
        assertEquals(0, requests.get());
        // Neither callback fires here, so the oversized body gets no answer at all, not even an
        // exception.
        assertEquals(0, answers.size());
    }

    @Test
    public void bodySealedUnderANonceOpensOnlyUnderItAndIsSignedWithTheAppKey() {
        CoreState.appKey = "app key";
        byte[] nonce = h.c();
        byte[] sealed = h.a("payload".getBytes(), h.c(nonce));
        // Opening with h.c applied to the same nonce returns the payload; with a value from a
        // fresh h.c() call h.b returns null rather than throwing.
        assertArrayEquals("payload".getBytes(), h.b(sealed, h.c(nonce)));
        assertNull(h.b(sealed, h.c(h.c())));

        // The signature is repeatable for equal inputs and changes with the timestamp string or
        // with CoreState.appKey; with a null appKey, h.a returns null.
        String signature = h.a("1700000000000", "payload".getBytes());
        assertEquals(signature, h.a("1700000000000", "payload".getBytes()));
        assertNotEquals(signature, h.a("1700000000001", "payload".getBytes()));
        CoreState.appKey = "another key";
        assertNotEquals(signature, h.a("1700000000000", "payload".getBytes()));
        CoreState.appKey = null;
        assertNull(h.a("1700000000000", "payload".getBytes()));
    }
}
