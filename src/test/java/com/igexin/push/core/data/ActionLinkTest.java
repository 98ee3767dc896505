/*
 * Checks that ActionLink.buildUrl appends CoreState.appId and then clientId to the base url only
 * when each flag is set, and leaves out the client id while it is null.
 */
package com.igexin.push.core.data;

import static org.junit.Assert.assertEquals;

import com.igexin.push.core.CoreState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionLinkTest {
    @Test
    public void linkCarriesAppIdAndClientIdOnlyWhenAskedAndKnown() {
        CoreState.appId = "app7";
        ActionLink link = new ActionLink();
        link.baseUrl = "http://127.0.0.1/open";
        // With both flags off, the base url comes back unchanged even though appId is set.
        assertEquals("http://127.0.0.1/open", link.buildUrl());

        link.withAppId = true;
        link.withClientId = true;
        CoreState.clientId = null;
        // A null client id is left out entirely rather than written as text.
        assertEquals("http://127.0.0.1/openapp7", link.buildUrl());

        CoreState.clientId = "cid9";
        assertEquals("http://127.0.0.1/openapp7cid9", link.buildUrl());
    }
}
