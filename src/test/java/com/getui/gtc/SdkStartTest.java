/*
 * Starts the SDK through its provider and checks the client id it generates. The main looper is
 * drained before the id exists. fetchId must then return the same id that it passes to the
 * callback. The callback may run later, so the test waits on a latch before comparing.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.encoding.ClientIdManager;
import com.getui.gtc.service.SdkManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    @Test
    public void providerStartsTheSdkWhichHandsItsClientIdToACallback() throws Exception {
        Context context = Robolectric.setupContentProvider(GtcProvider.class).getContext();
        GtcProvider.setContext(HostContext.withDatabasePath(context));
        // Cleared so the non-null check proves that the start run by the looper below set it, not
        // a value left over.
        ClientIdManager.clientId = null;
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ClientIdManager.clientId);

        final String[] given = new String[1];
        final CountDownLatch called = new CountDownLatch(1);
        String id = SdkManager.SdkManagerHolder.getInstance().fetchId(new GtcIdCallback.Stub() {
            @Override
            public void onSuccess(String cid) {
                given[0] = cid;
                called.countDown();
            }

            @Override
            public void onFailure(String error) {
            }
        });
        // The result of the wait is not asserted; if the callback never runs, given[0] stays null
        // and the comparison below fails unless fetchId also returned null.
        called.await(5, TimeUnit.SECONDS);
        assertEquals(id, given[0]);
    }
}
