package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.config.ConfigApi;
import com.getui.gtc.dyc.config.ConfigListener;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.entity.ConfigBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        context = Robolectric.setupContentProvider(GtcProvider.class).getContext();
    }

    @Test
    public void savedConfigIsReadBackAndListenersHearOfIt() {
        final List<String> heard = new ArrayList<>();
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
        assertEquals(config, ConfigApi.getAllConfigs(context).get("app1"));
    }

    @Test
    public void configForAnIncompleteSdkIsRefused() {
        Map<String, String> config = new HashMap<>();
        config.put("k", "v");
        ConfigApi.putConfig(context, "app2", config);
        SdkConfig complete = new SdkConfig.Builder().setAppId("app2").setAppKey("key").setAppSecret("secret").setDomain("d").build();
        SdkConfig noSecret = new SdkConfig.Builder().setAppId("app2").setAppKey("key").setDomain("d").build();

        assertEquals(config, ConfigApi.getConfig(context, complete));
        assertNull(ConfigApi.getConfig(context, noSecret));
    }

    @Test
    public void bundleIsParsedAndWrittenBackAsJson() {
        Map<String, String> map = new HashMap<>();
        map.put("", "{\"\":[]}");
        ConfigBundle bundle = ConfigBundle.fromMap(map);
        assertNotNull(bundle);
        assertEquals("{\"\":[]}", bundle.toJson());

        // every hidden key is "": an item's number and flag collide under one key, so such a bundle fails to parse
        map.put("", "{\"\":[{\"\":5}]}");
        assertNull(ConfigBundle.fromMap(map));
        assertTrue(ConfigBundle.fromMap(new HashMap<String, String>()) == null);
    }
}
