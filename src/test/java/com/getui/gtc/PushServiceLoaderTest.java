package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Pair;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.push.service.PushServiceLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushServiceLoaderTest {
    @Before
    public void startProvider() {
        Robolectric.setupContentProvider(GtcProvider.class);
    }

    @Test
    public void findsAManifestServiceThatSubclassesTheGivenClass() {
        Context context = RuntimeEnvironment.getApplication();
        Pair<ServiceInfo, Class> found = PushServiceLoader.findPushService(context, Service.class);
        assertTrue(Service.class.isAssignableFrom(found.second));
        assertEquals(found.second.getName(), found.first.name);

        assertNull(PushServiceLoader.findPushService(context, String.class).first);
    }

    @Test
    public void loadMessageReachesThePushServiceAndReportsItsAnswer() throws Exception {
        List<Object> seen = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(2);
        PushServiceLoader loader = new PushServiceLoader(loaded -> {
            seen.add(loaded);
            done.countDown();
        });
        loader.pushInterface = (Bundle data) -> {
            // every key is hidden (""), so the last value put stands
            seen.add(data.getString(""));
            return true;
        };
        loader.sendLoadMessage("pkg", "android-id", "a", "b", "c");

        PushServiceLoader failing = new PushServiceLoader(loaded -> {
            seen.add("failing " + loaded);
            done.countDown();
        });
        failing.pushInterface = data -> {
            throw new IllegalStateException("service gone");
        };
        failing.sendLoadMessage("pkg", "android-id", "a", "b", "c");

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(seen.toString(), seen.containsAll(List.of("c", true, "failing false")));
    }
}
