/*
 * Checks that getAppLabel returns "app" for the test application's context.
 */
package com.quaberel.sdk;

import static org.junit.Assert.assertEquals;

import com.quaberel.sdk.platform.ServiceDiscovery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceDiscoveryTest {
    @Test
    public void theAppLabelIsTheManifestsLabel() {
        assertEquals("app", ServiceDiscovery.getAppLabel(RuntimeEnvironment.getApplication()));
    }
}
