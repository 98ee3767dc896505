/*
 * Runs SetPushEnabledAction and TimeoutAction through the same parse, prepare and execute steps,
 * then checks how each one changes ClientManager.isAllowed and CoreState.delayUntil. setUp gives
 * CoreState an app context and turns push on. Afterwards serviceEnabled is set back on, because
 * each test changes this static flag.
 */
package com.igexin.push.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igexin.push.core.CoreState;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.transport.ClientManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Push-message actions read from their JSON, prepared and run as PushDispatcher.verify does with each kind. Their keys
// are hidden (""), so an action is {"": value}: its id, next id and setting all read that one value.
@RunWith(RobolectricTestRunner.class)
public class PushActionsTest {
    @Before
    public void setUp() {
        CoreState.appContext = RuntimeEnvironment.getApplication();
        CoreState.pushEnabled = true;
    }

    @After
    public void serviceBackOn() {
        CoreState.serviceEnabled = true;
    }

    /**
     * Each step is asserted: parsing must give a bean, prepare must return success, and execute
     * must return true. The task and message ids are fixed.
     */
    private static void run(PushMessageInterface kind, JSONObject json) {
        BaseActionBean bean = kind.parseAction(json);
        assertNotNull(bean);
        PushTaskBean task = new PushTaskBean();
        task.setTaskId("task1");
        task.setMessageId("msg1");
        assertEquals(PushMessageInterface.ActionPrepareState.success, kind.prepareExecuteAction(task, bean));
        assertTrue(kind.executeAction(task, bean));
    }

    @Test
    public void disablePushActionKeepsTheClientOffline() throws Exception {
        // The test starts enabled, so the client becoming not allowed can only come from the
        // action.
        CoreState.serviceEnabled = true;
        run(new SetPushEnabledAction(), new JSONObject().put("", "a1"));
        assertFalse(ClientManager.isAllowed());
    }

    @Test
    public void timeoutActionLetsTheClientOnlineAgainAndKeepsTheDelaysEnd() throws Exception {
        // The test starts disabled, so the client becoming allowed can only come from the action.
        CoreState.serviceEnabled = false;
        long before = System.currentTimeMillis();
        run(new TimeoutAction(), new JSONObject().put("", "30"));
        long after = System.currentTimeMillis();
        assertTrue(ClientManager.isAllowed());
        // A delay of "30" is 30000 ms. The action reads the clock between before and after, so
        // delayUntil must fall inside that range plus 30000.
        assertTrue(CoreState.delayUntil >= before + 30000L && CoreState.delayUntil <= after + 30000L);
        // a delay that is no whole number makes no action
        assertNull(new TimeoutAction().parseAction(new JSONObject().put("", "1.5")));
    }
}
