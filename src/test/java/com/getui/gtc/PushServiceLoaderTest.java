/*
 * Tests the loader that finds the app's push service and sends it a load message. The first test
 * drives the whole start: the provider, a bound push service and the push core, which ends with
 * the client id in the core's static state. The second test checks the manifest lookup by
 * superclass. The third gives the loader a stand-alone push interface and checks what its callback
 * reports when that interface succeeds and when it throws. CoreState and ClientIdManager are
 * static, so their values carry over between tests in the same JVM.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.encoding.ClientIdManager;
import com.getui.gtc.push.service.PushServiceLoader;
import com.igexin.push.core.CoreState;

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
import org.robolectric.android.controller.ServiceController;

import unnamed.app.GtPushService;

@RunWith(RobolectricTestRunner.class)
public class PushServiceLoaderTest {
    private Context context;

    @Before
    public void startProvider() {
        // The provider is created before every test, including the two that never read this field.
        context = Robolectric.setupContentProvider(GtcProvider.class).getContext();
    }

    @Test
    public void providerStartLoadsThePushSdkThroughTheBoundPushService() throws Exception {
        // The wrapper makes getDatabasePath resolve names inside the files directory and returns
        // itself as the application context, so the SDK keeps using the wrapper.
        GtcProvider.setContext(HostContext.withDatabasePath(context));
        // Cleared so the polling loop below ends only on a value produced by this test's start.
        CoreState.extraData = null;
        // the host's part: binding creates the declared push service and hands over the binder it makes
        ServiceController<GtPushService> service = Robolectric.buildService(GtPushService.class);
        // This registration decides which binder a bindService call for this component receives,
        // here the one the service's own onBind returns.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, GtPushService.class), service.get().onBind(null));
        service.create();
        // Runs the messages that the provider start and the bind posted to the main looper; the
        // work they trigger finishes later, hence the polling below.
        shadowOf(Looper.getMainLooper()).idle();

        // the load message's bundle reaches the push start as its intent; every key is hidden (""), so the last value stands
        for (int i = 0; i < 100 && (CoreState.extraData == null || !CoreState.initDone); i++) {
            Thread.sleep(50);
        }
        // The value the push core read from its start intent must be the client id the SDK
        // generated.
        assertEquals(ClientIdManager.clientId, CoreState.extraData);
        assertTrue(CoreState.initDone);
    }

    @Test
    public void findsAManifestServiceThatSubclassesTheGivenClass() {
        Context context = RuntimeEnvironment.getApplication();
        // Service.class matches any service in the manifest, so the lookup must return one whose
        // class and ServiceInfo name agree.
        Pair<ServiceInfo, Class> found = PushServiceLoader.findPushService(context, Service.class);
        assertTrue(Service.class.isAssignableFrom(found.second));
        assertEquals(found.second.getName(), found.first.name);

        // No service can extend String, so the lookup returns a pair with a null ServiceInfo
        // rather than null itself; a null pair would throw here.
        assertNull(PushServiceLoader.findPushService(context, String.class).first);
    }

    @Test
    public void loadMessageReachesThePushServiceAndReportsItsAnswer() throws Exception {
        List<Object> seen = new CopyOnWriteArrayList<>();
        // One count for each loader's callback, the one that succeeds and the one that fails.
        CountDownLatch done = new CountDownLatch(2);
        PushServiceLoader loader = new PushServiceLoader(loaded -> {
            seen.add(loaded);
            done.countDown();
        });
        // The bundle built by sendLoadMessage arrives here, and the true returned here is what the
        // loader's callback then reports.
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
        // The exception must not escape sendLoadMessage; the loader reports false to its callback
        // instead, seen below as "failing false".
        failing.pushInterface = data -> {
            throw new IllegalStateException("service gone");
        };
        failing.sendLoadMessage("pkg", "android-id", "a", "b", "c");

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // containsAll is used instead of equality because the test does not fix the order in which
        // the two loaders report; the list is printed on failure.
        assertTrue(seen.toString(), seen.containsAll(List.of("c", true, "failing false")));
    }
}
