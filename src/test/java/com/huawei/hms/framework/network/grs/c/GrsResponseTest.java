/*
 * Tests how one response object reads its status, headers and body: an expiry from max-age, a
 * back-off from a 503, an error code inside a JSON body, and how a list of responses is split for
 * the analytics report. One constructor takes the HTTP code, the header map, the body bytes and a
 * trailing number; the other takes an exception and a number.
 */
package com.huawei.hms.framework.network.grs.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// Header and body keys are hidden strings, so the headers and the JSON of these responses sit under the key "".
@RunWith(RobolectricTestRunner.class)
public class GrsResponseTest {
    /**
     * A header map with one entry, holding a single value, under the key these tests use.
     */
    private static Map<String, List<String>> header(String value) {
        return Collections.singletonMap("", Collections.singletonList(value));
    }

    @Test
    public void cacheHeaderGivesExpiryAndUnavailableGivesBackOff() {
        long before = System.currentTimeMillis();
        f ok = new f(200, header("max-age=3600"), "{}".getBytes(StandardCharsets.UTF_8), 12);
        // a() returns the expiry as an absolute time in milliseconds, now plus max-age seconds:
        // 3600 gives now + 3,600,000, bounded by the clock read before and after construction.
        long expiry = Long.parseLong(ok.a());
        assertTrue(expiry >= before + 3600000 && expiry <= System.currentTimeMillis() + 3600000);

        // no usable max-age: one day
        long expiryDefault = Long.parseLong(new f(200, header("max-age=0"), new byte[0], 1).a());
        assertTrue(expiryDefault >= before + 86400000);

        f unavailable = new f(503, header("30"), new byte[0], 1);
        assertTrue(unavailable.l());
        // A 503 whose header value is 30 gives a back-off of 30,000 ms, so the value is read as
        // seconds.
        assertEquals(30000, unavailable.j());
    }

    @Test
    public void bodyCodeOtherThanSuccessIsReadAsError() {
        f response = new f(200, header("max-age=60"), "{\"\":7}".getBytes(StandardCharsets.UTF_8), 1);
        // c() keeps the body code 7 and e() returns 2, the state the test name calls an error; a
        // body that is not JSON also gives 2.
        assertEquals(2, response.e());
        assertEquals(7, response.c());
        assertEquals(2, new f(200, null, "not json".getBytes(StandardCharsets.UTF_8), 1).e());
    }

    @Test
    public void analyticsReportsTheSuccessAndListsTheOtherResponses() throws Exception {
        ShadowLog.clear();
        f ok = new f(200, header("max-age=60"), "{}".getBytes(StandardCharsets.UTF_8), 5);
        ok.a("https://127.0.0.1/grs");
        f failed = new f(new IOException("refused"), 3);
        failed.a("https://127.0.0.1/grs2");
        ArrayList<f> responses = new ArrayList<>(List.of(failed, ok));
        JSONArray others = new JSONArray();

        // Afterwards the successful response is removed from the list, the failed one remains, and
        // one entry is added to others.
        h.a(responses, 8, others, RuntimeEnvironment.getApplication());

        // Waits up to five seconds for a log line that starts with "{"; running out of time does
        // not fail the test by itself, since the assertions below check only the list and the
        // array.
        long deadline = System.currentTimeMillis() + 5000;
        while (ShadowLog.getLogsForTag("").stream().noneMatch(item -> item.msg.startsWith("{"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(1, others.length());
        assertEquals(List.of(failed), responses);
    }
}
