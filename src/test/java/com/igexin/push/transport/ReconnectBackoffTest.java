/*
 * Drives ReconnectBackoff.nextDelay through ClientManager's strategy and checks how the delay
 * grows, where it caps and what resets it. setUp marks the session synced and the client logged in
 * with a zero retryDelay, so each test starts from the first step. tearDown clears those statics.
 */
package com.igexin.push.transport;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.igexin.push.core.CoreState;
import com.igexin.push.core.HostContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReconnectBackoffTest {
    private Context oldContext;

    @Before
    public void setUp() {
        oldContext = CoreState.appContext;
        CoreState.appContext = HostContext.withConnectivity(RuntimeEnvironment.getApplication());
        CoreState.sessionSynced = true;
        CoreState.loggedIn = true;
        CoreState.retryDelay = 0L;
        ClientManager.Holder.getInstance().enabled = false;
        ClientManager.Holder.getInstance().strategy = new ReconnectBackoff();
    }

    @After
    public void tearDown() {
        CoreState.appContext = oldContext;
        CoreState.sessionSynced = false;
        CoreState.loggedIn = false;
        CoreState.retryDelay = 0L;
    }

    @Test
    public void failedConnectionsWaitLongerEachTimeUpToTheCapAndANetworkChangeStartsOver() {
        ClientManager clients = ClientManager.Holder.getInstance();
        // The first delays are 1, 151 and 301, each 150 more than the last while the previous one
        // is at most 300.
        assertEquals(1L, clients.strategy.nextDelay());
        assertEquals(151L, clients.strategy.nextDelay());
        assertEquals(301L, clients.strategy.nextDelay());
        long previous = 301L;
        for (int i = 0; i < 200; i++) {
            // The step depends on the previous delay: 150 up to 300, 500 up to 10000, 1500 up to
            // 30000, then 120000. For example 301 gives 801, 9801 gives 10301 and 10301 gives
            // 11801.
            long step = previous <= 300L ? 150L : previous <= 10000L ? 500L : previous <= 30000L ? 1500L : 120000L;
            long delay = clients.strategy.nextDelay();
            // Every delay is capped at 1200000 ms.
            assertEquals(Math.min(previous + step, 1200000L), delay);
            previous = delay;
        }
        // 200 steps are enough to reach the cap, and the delay stays there.
        assertEquals(1200000L, previous);

        // Both sync() and onHeartbeatReceived restart the sequence at 1.
        clients.sync();
        assertEquals(1L, clients.strategy.nextDelay());
        clients.strategy.nextDelay();
        clients.onHeartbeatReceived();
        assertEquals(1L, clients.strategy.nextDelay());
    }

    @Test
    public void withoutALoggedInClientTheLongestWaitIsUsedAndTheBackoffIsKept() {
        CoreState.retryDelay = 801L;
        CoreState.loggedIn = false;
        // Without a logged-in client the cap is returned straight away, and CoreState.retryDelay
        // is neither advanced nor reset, staying at 801.
        assertEquals(1200000L, new ReconnectBackoff().nextDelay());
        assertEquals(801L, CoreState.retryDelay);
    }
}
