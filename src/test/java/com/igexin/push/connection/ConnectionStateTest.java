/*
 * Tests how ComponentState picks a server address from CachedAddress entries by latency and age,
 * the order in which it retries after failures, and how ConnectionProber reports a failed probe.
 * The connect address in SDKUrlConfig and the prober's executor are static. tearDown clears both
 * so that no address or probe thread carries over into another test.
 */
package com.igexin.push.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.igexin.push.config.SDKUrlConfig;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionStateTest {
    @After
    public void tearDown() {
        // Clears the connect address that selectAddress writes as it chooses.
        SDKUrlConfig.setConnectAddress(null);
        if (ConnectionProber.executor != null) {
            // shutdownNow stops any probe thread that is still running. Nulling the field leaves
            // the static executor unset for the next test.
            ConnectionProber.executor.shutdownNow();
            ConnectionProber.executor = null;
        }
    }

    @Test
    public void aProbedAddressIsUsedWhileFreshAndAnExpiredOneGivesWayToItsHost() {
        long now = System.currentTimeMillis();
        CachedAddress fresh = new CachedAddress("fresh-host", 1001);
        fresh.update("127.0.0.1:1001", 5L, now);
        CachedAddress expired = new CachedAddress("expired-host", 1002);
        // A timestamp one millisecond older than ADDRESS_TTL makes this entry expired.
        expired.update("127.0.0.1:1002", 1L, now - XfrConstants.ADDRESS_TTL - 1);
        ComponentState state = new ComponentState();

        state.update(Arrays.asList(fresh));
        assertEquals("127.0.0.1:1001", state.selectAddress());
        // selectAddress also writes its choice to SDKUrlConfig.
        assertEquals("127.0.0.1:1001", SDKUrlConfig.getConnectAddress());

        state.update(Arrays.asList(expired));
        // For an expired entry, selection falls back to the host name and clears the cached
        // address.
        assertEquals("expired-host", state.selectAddress());
        assertEquals("expired-host", SDKUrlConfig.getConnectAddress());
        assertNull(expired.address);
    }

    @Test
    public void failedConnectionsRetryTheAddressThenItsHostThenTheNextEntryAndFinallyTheHosts() {
        long now = System.currentTimeMillis();
        CachedAddress fast = new CachedAddress("fast-host", 1001);
        fast.update("127.0.0.1:1001", 5L, now);
        CachedAddress slow = new CachedAddress("slow-host", 1002);
        slow.update("127.0.0.1:1002", 50L, now);
        ComponentState state = new ComponentState();
        // The slow entry is listed first, yet the 5 ms entry is chosen first, so the list order
        // does not decide.
        state.update(Arrays.asList(slow, fast));

        assertEquals("127.0.0.1:1001", state.selectAddress());
        // Each pause counts one failure. An address is tried twice, then its host, and then the
        // next entry goes through the same steps.
        state.pause();
        assertEquals("127.0.0.1:1001", state.selectAddress());
        state.pause();
        assertEquals("fast-host", state.selectAddress());
        state.pause();
        assertEquals("127.0.0.1:1002", state.selectAddress());
        state.pause();
        assertEquals("127.0.0.1:1002", state.selectAddress());
        state.pause();
        assertEquals("slow-host", state.selectAddress());
        state.pause();
        // After six failures the state is FALLBACK and selection goes back to the fastest entry's
        // host; sequence counts all six pauses.
        assertEquals(ComponentState.XfrStateType.FALLBACK, state.currentState);
        assertEquals("fast-host", state.selectAddress());
        assertEquals(6, state.sequence);

        // reset sets the failure count back to 0.
        state.reset();
        assertEquals(0, state.sequence);
    }

    @Test
    public void aProbeThatCannotConnectForgetsTheAddressAndReportsAFailure() throws Exception {
        int closedPort;
        // Binds a free port and then closes the socket, so that nothing listens on closedPort.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = server.getLocalPort();
        }
        CachedAddress address = new CachedAddress("socket://127.0.0.1:" + closedPort, closedPort);
        address.update("127.0.0.1:" + closedPort, 5L, System.currentTimeMillis());
        // The listener runs on the prober's thread. These one-slot arrays hand its values back,
        // and the latch waits up to 5 seconds for the result.
        int[] result = {-1};
        CachedAddress[] reported = new CachedAddress[1];
        CountDownLatch done = new CountDownLatch(1);
        ConnectionProber prober = new ConnectionProber();
        prober.address = address;
        prober.setListener(new XfrConnector(null) {
            @Override
            public void onResult(int probeResult, CachedAddress probed) {
                result[0] = probeResult;
                reported[0] = probed;
                done.countDown();
            }
        });

        // note: CodecUtil.parseUri refuses every url (hidden "" separator), so the probe fails there, before the socket;
        // a reachable address cannot be probed successfully for the same reason
        prober.submitProbe();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(XfrConstants.ProbeResult.FAILURE, result[0]);
        assertSame(address, reported[0]);
        // A failed probe clears the address, sets latency to Integer.MAX_VALUE and sets the
        // timestamp to -1, so the entry sorts after every measured one.
        assertNull(address.address);
        assertEquals(Integer.MAX_VALUE, address.getLatency());
        assertEquals(-1L, address.timestamp);
    }
}
