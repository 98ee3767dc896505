/*
 * Robolectric tests for the library's configuration side: creating and reusing a client id, cache
 * validity driven by an applied config, saved configs and their listeners, config refresh from a
 * local HTTP server, refusal of incomplete SDK settings, and ConfigBundle JSON parsing. The tests
 * touch static library state, such as ClientIdManager.clientId, the DimManager singleton and the
 * listeners registered with ConfigApi, so what one test leaves behind can still be present in the
 * next.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.config.DimConfigLoader;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.dyc.config.ConfigApi;
import com.getui.gtc.dyc.config.ConfigListener;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.encoding.ClientIdManager;
import com.getui.gtc.entity.ConfigBundle;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GtcConfigTest {
    private Context context;

    @Before
    public void setUp() {
        // The provider's context is the Robolectric application, which the tests use for files,
        // configs and HostContext.
        context = Robolectric.setupContentProvider(GtcProvider.class).getContext();
    }

    @Test
    public void clientIdIsMadeHandedToCallbacksAndReadBackFromItsFile() throws Exception {
        GtcProvider.setContext(HostContext.withDatabasePath(context));
        // Clearing the static id makes initialize create or load one, rather than keep a value
        // from an earlier test.
        ClientIdManager.clientId = null;
        ClientIdManager.initialize();
        String id = ClientIdManager.clientId;
        // The id must be exactly 34 lowercase hex characters; the id itself is the failure
        // message.
        assertTrue(id, id.matches("[0-9a-f]{34}"));

        final List<String> given = new ArrayList<>();
        // The id already exists when the callback is added, and the next assertion runs right
        // away, so the callback must receive the id synchronously during addIdCallback.
        ClientIdManager.addIdCallback(new GtcIdCallback.Stub() {
            @Override
            public void onSuccess(String cid) {
                given.add(cid);
            }

            @Override
            public void onFailure(String error) {
            }
        });
        assertEquals(Collections.singletonList(id), given);

        // the id file is made, but its charset name is hidden (""), so nothing is written to it
        File idFile = new File(GtcProvider.getSdcardPath(), context.getPackageName());
        // Deleting the file first makes the exists check prove that saveId created it.
        idFile.delete();
        ClientIdManager.saveId("0123456789abcdef");
        assertEquals(0, idFile.length());
        assertTrue(idFile.exists());
        // a later start finds the id made before
        ClientIdManager.clientId = null;
        ClientIdManager.initialize();
        // The first id comes back rather than the one passed to saveId, which left its file empty,
        // so the original id was kept somewhere that outlives the static field.
        assertEquals(id, ClientIdManager.clientId);
    }

    @Test
    public void appliedValidTimeDecidesWhetherACachedValueIsStillUsed() throws Exception {
        DimManager dim = DimManager.getInstance();
        // A value is cached before any valid time is applied, so the applied config decides how
        // long it stays valid.
        dim.put("", "v");
        DimConfigLoader.applyConfig(Collections.singletonMap("", "0"));
        // After 5 ms the entry is older than the applied time of 0, so a plain get returns null.
        Thread.sleep(5);
        assertNull(dim.get(""));
        // A request that allows expired cache as a reserve still returns the stale value.
        assertEquals("v", dim.get(new DimRequest.Builder().key("").useExpiredCacheForReserve(true).build()));

        DimConfigLoader.applyConfig(Collections.singletonMap("", "60000"));
        // After 60000 is applied, the same entry counts as valid again, so validity is judged
        // against the current setting when the value is read, not fixed when it was written.
        assertEquals("v", dim.get(""));
    }

    @Test
    public void savedConfigIsReadBackAndListenersHearOfIt() {
        final List<String> heard = new ArrayList<>();
        // The listener is added before putConfig, and the assertion follows directly, so listeners
        // must be called before putConfig returns.
        ConfigApi.addListener(context, new ConfigListener() {
            @Override
            public void onConfigChanged(String name, Map<String, String> config) {
                heard.add(name + "=" + config.get("k"));
            }
        });
        Map<String, String> config = new HashMap<>();
        config.put("k", "v");
        ConfigApi.putConfig(context, "app1", config);

        assertEquals(Collections.singletonList("app1=v"), heard);
        assertEquals("v", ConfigApi.getConfigByName(context, "app1").get("k"));
        // The same config is reached by name and through the map of all configs, so both reads see
        // one stored copy.
        assertEquals(config, ConfigApi.getAllConfigs(context).get("app1"));
    }

    @Test
    public void aModulesNewConfigReplacesTheKeptOne() throws Exception {
        GtcProvider.setContext(HostContext.withDatabasePath(context));
        AtomicInteger round = new AtomicInteger();
        // Port 0 lets the OS pick a free port, and each request is answered with {"k":"n"}, where
        // n counts the requests served, so each load's result can be told apart.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("{\"k\":\"" + round.incrementAndGet() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        BlockingQueue<String> kept = new LinkedBlockingQueue<>();
        // loadSdk fetches in the background, so results are handed over through a blocking queue
        // and each poll waits up to 10 seconds.
        ConfigApi.addListener(context, (name, config) -> kept.add(name + "=" + config.get("k")));
        SdkInfo info = new SdkInfo.Builder().moduleName("refreshed").appid("app4")
                .psUrl("http://127.0.0.1:" + server.getAddress().getPort()).build();
        try {
            GtcManager.getInstance().loadSdk(info);
            assertEquals("app4=1", kept.poll(10, TimeUnit.SECONDS));
            // A second load of the same module fetches again, and the new config, k=2, replaces
            // the kept k=1, as the final read shows.
            GtcManager.getInstance().loadSdk(info);
            assertEquals("app4=2", kept.poll(10, TimeUnit.SECONDS));
            assertEquals("2", ConfigApi.getConfigByName(context, "app4").get("k"));
        } finally {
            // The server is stopped even when an assertion fails, so its port and threads are
            // released.
            server.stop(0);
        }
    }

    @Test
    public void configForAnIncompleteSdkIsRefused() {
        Map<String, String> config = new HashMap<>();
        config.put("k", "v");
        ConfigApi.putConfig(context, "app2", config);
        // The only difference between the two settings is the app secret.
        SdkConfig complete = new SdkConfig.Builder().setAppId("app2").setAppKey("key").setAppSecret("secret").setDomain("d").build();
        SdkConfig noSecret = new SdkConfig.Builder().setAppId("app2").setAppKey("key").setDomain("d").build();

        assertEquals(config, ConfigApi.getConfig(context, complete));
        // The same stored config is returned only for complete settings; without a secret the
        // result is null.
        assertNull(ConfigApi.getConfig(context, noSecret));
    }

    @Test
    public void bundleIsParsedAndWrittenBackAsJson() {
        Map<String, String> map = new HashMap<>();
        map.put("", "{\"\":[]}");
        ConfigBundle bundle = ConfigBundle.fromMap(map);
        assertNotNull(bundle);
        // A value holding an empty array parses, and writing it back gives the same JSON text.
        assertEquals("{\"\":[]}", bundle.toJson());

        // every hidden key is "": an item's number and flag collide under one key, so such a bundle fails to parse
        map.put("", "{\"\":[{\"\":5}]}");
        assertNull(ConfigBundle.fromMap(map));
        // An empty map yields no bundle at all rather than an empty one.
        assertTrue(ConfigBundle.fromMap(new HashMap<String, String>()) == null);
    }
}
