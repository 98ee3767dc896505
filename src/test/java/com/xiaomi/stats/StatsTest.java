/*
 * Checks the stats pipeline against a local HTTP server. setUp clears the StatsManager singleton
 * by reflection and starts a server on a free loopback port that records each body posted to
 * /stats. It then points StatsUtils.uploadUrl at that server. One test reports an event and a perf
 * through StatsUploader and drains the manager's executor before reading its maps. Another merges
 * two perf records in PushCacheManager, and a third checks that OfflineCache deletes an oversized
 * file and uploads a report naming it.
 */
package com.xiaomi.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.offlinecache.OfflineCache;
import com.xiaomi.offlinecache.PushCacheManager;
import com.xiaomi.push.StatsUtils;
import com.xiaomi.stats.manager.StatsManager;
import com.xiaomi.stats.manager.StatsUploader;
import com.xiaomi.stats.model.BaseStat;
import com.xiaomi.stats.model.EventStat;
import com.xiaomi.stats.model.PerfStat;
import com.xiaomi.stats.model.StatsConfig;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    private Context context;
    private HttpServer server;
    /**
     * Filled from the server's handler thread, hence the synchronized add.
     */
    private final List<String> uploads = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes getInstance build a new manager, so stats from
        // earlier tests don't carry over.
        ReflectionHelpers.setStaticField(StatsManager.class, "instance", null);
        // Port 0 lets the system pick a free port, which is read back below to build the upload
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stats", exchange -> {
            synchronized (uploads) {
                uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        StatsUtils.uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/stats";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void drain() throws Exception {
        // Waits for an empty task. Earlier tasks are done by then only if the executor runs them
        // one at a time in submission order.
        StatsManager.getInstance(context).executor.submit(() -> { }).get();
    }

    @Test
    public void reportedEventsAndPerfsAreKeptByTheirListeners() throws Exception {
        StatsConfig config = new StatsConfig.ConfigBuilder().setEventEnabled(true).setPerfEnabled(true).build(context);
        StatsUploader.init(context, config, new OfflineCache(context), new PushCacheManager(context));
        StatsManager manager = StatsManager.getInstance(context);
        StatsUploader.reportEvent(context, manager.createEvent("opened"));
        PerfStat perf = new PerfStat();
        perf.category = 3;
        perf.tag = "connect";
        perf.duration = 2;
        perf.value = 40;
        StatsUploader.reportPerf(context, perf);
        drain();
        // The test expects the single reported event filed under key "1000".
        ArrayList<BaseStat> events = manager.eventStats.get("1000");
        assertEquals(1, events.size());
        assertEquals("opened", ((EventStat) events.get(0)).content);
        assertEquals(1, manager.perfStats.size());
    }

    @Test
    public void perfRecordsOfOneKeyAddUpTheirDurationsAndValues() {
        PushCacheManager cache = new PushCacheManager(context);
        HashMap<String, HashMap<String, BaseStat>> records = new HashMap<>();
        cache.setRecords(records);
        for (int i = 1; i <= 2; i++) {
            PerfStat perf = new PerfStat();
            perf.category = 3;
            perf.tag = "connect";
            perf.duration = i;
            perf.value = 10 * i;
            cache.addRecord(perf);
        }
        // Both records share category 3 and tag connect, so they fold into one entry: durations 1
        // + 2 = 3 and values 10 + 20 = 30.
        PerfStat merged = (PerfStat) records.values().iterator().next().values().iterator().next();
        assertEquals(3, merged.duration);
        assertEquals(30, merged.value);
        cache.flushRecords();
        // flushRecords empties the same map that was handed to setRecords.
        assertTrue(records.isEmpty());
    }

    @Test
    public void anOversizedCacheFileIsDroppedAndReportedToTheServer() throws Exception {
        File dir = context.getExternalFilesDir("");
        dir.mkdirs();
        File big = new File(dir, "10000");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 5242881 is one byte more than 5 × 1024 × 1024.
            file.setLength(5242881L);
        }
        new OfflineCache(context).sendCachedFiles();
        assertFalse(big.exists());
        // The assertion runs right after sendCachedFiles returns, so the upload must have finished
        // within that call.
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).contains("10000"));
    }
}
