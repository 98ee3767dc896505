/*
 * Checks that PacketHandler.createTask builds nothing while CoreState.networkAvailable is false
 * and returns null. With the flag true, the same url instead throws IllegalArgumentException. The
 * @After clears the flag because it is static state shared with other tests.
 */
package com.igexin.push.transport;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.igexin.push.core.CoreState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PacketHandlerTest {
    @After
    public void resetNetwork() {
        CoreState.networkAvailable = false;
    }

    @Test
    public void packetsAreMadeOnlyWhileTheNetworkIsUp() {
        PacketHandler handler = new PacketHandler(RuntimeEnvironment.getApplication());
        CoreState.networkAvailable = false;
        assertNull(handler.createTask("socket://127.0.0.1:9", null));

        CoreState.networkAvailable = true;
        // with the network up the url goes through the codec, whose hidden scheme separator ("") it rejects
        assertThrows(IllegalArgumentException.class, () -> handler.createTask("socket://127.0.0.1:9", null));
    }
}
