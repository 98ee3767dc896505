package com.igexin.push.core.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.control.ConnectionManager;
import com.igexin.push.core.ClientBroadcaster;
import com.igexin.push.core.CoreContext;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.TaskManager;
import com.igexin.push.core.data.PushRecord;
import com.igexin.push.core.handler.SessionHandler;
import com.igexin.push.core.storage.ActionCache;
import com.igexin.push.message.AckMessage;
import com.igexin.push.message.HeartbeatMessage;
import com.igexin.push.message.NoticeMessage;
import com.igexin.push.message.SessionMessage;
import com.igexin.push.message.StatusMessage;
import com.igexin.push.transport.action.ActionRequest;
import com.igexin.push.transport.codec.CodecState;
import com.igexin.sdk.PushService;
import com.igexin.uri.codec.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Server messages of each handler's kind, given to the command dispatcher as the scheduler gives it its jobs (onEvent).
@RunWith(RobolectricTestRunner.class)
public class CommandDispatcherTest {
    private Application app;
    private CommandDispatcher dispatcher;
    private ConnectionManager connection;

    @Before
    public void startTheCore() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PushService.class, new Intent()).create().startCommand(0, 1);
        dispatcher = CommandDispatcher.getInstance();
        connection = CoreContext.Holder.getInstance().connectionManager;
        connection.running = false;
        settle();
    }

    @After
    public void offline() {
        settle();
        CoreState.running = false;
        CoreState.loggedIn = false;
        CoreState.networkAvailable = false;
        connection.running = false;
    }

    // The core is one per process: the connection events a test set off (on the core thread, then the scheduler's
    // handlers) are let through before the next test.
    private static void settle() {
        shadowOf(CoreContext.Holder.getInstance().handler.getLooper()).idle();
        TaskExecutor.getInstance().process();
    }

    @Test
    public void loginAnswerLogsTheClientInOnlyWhenAccepted() {
        CoreState.networkAvailable = true;
        CoreState.loggedIn = false;

        dispatcher.onEvent(ack(0));
        assertFalse(CoreState.loggedIn);

        dispatcher.onEvent(ack(1));
        assertTrue(CoreState.loggedIn);
    }

    @Test
    public void heartbeatAnswersResetTheBackoffAndLetTheMainIntervalGrow() {
        TaskManager.getInstance().submit(TaskManager.TaskType.CONNECTIVITY);
        long start = TaskManager.getInstance().getMainTaskInterval();
        CoreState.retryDelay = 5000L;

        dispatcher.onEvent(new HeartbeatMessage());
        assertEquals(0L, CoreState.retryDelay);
        dispatcher.onEvent(new HeartbeatMessage());
        dispatcher.onEvent(new HeartbeatMessage());
        assertEquals(start + 60000L, TaskManager.getInstance().getMainTaskInterval());
    }

    // The dispatcher can't pass a session answer on here: for it, it first resets the connection's address selector,
    // whose default addresses the url codec can't split with its hidden separator (""), so it throws before the
    // handler. The handler is given the answer as the dispatcher would give it.
    @Test
    public void sessionAnswerAdoptsTheServersAccountButKeepsTheSessionKey() {
        CoreState.packetId = 1L;
        CoreState.clientId = "old";
        CoreState.sessionKey = "kept";
        CoreState.sessionSynced = true;
        SessionHandler handler = new SessionHandler();

        handler.handleMessage(session(2L, "cid2", "new"));
        assertEquals(2L, CoreState.packetId);
        assertEquals("cid2", CoreState.clientId);
        assertEquals("kept", CoreState.sessionKey);
        assertFalse(CoreState.sessionSynced);

        // without an account in the answer, its id becomes the account id
        handler.handleMessage(session(3L, null, null));
        assertEquals(3L, CoreState.accountId);
        assertEquals(2L, CoreState.packetId);
    }

    @Test
    public void syncAnswerPutsTheSessionInStepOnlyWhenTaken() {
        CoreState.sessionSynced = false;
        StatusMessage refused = new StatusMessage();
        refused.result = 1;
        dispatcher.onEvent(refused);
        assertFalse(CoreState.sessionSynced);

        StatusMessage taken = new StatusMessage();
        taken.result = 0;
        dispatcher.onEvent(taken);
        assertTrue(CoreState.sessionSynced);
        assertTrue(CoreState.sessionSyncTime > 0);
    }

    // Type 26 notices; their kind and fields are under hidden keys (""), so one notice {"":""} is of every kind whose
    // value is "" and each handler reads its fields from that one entry.
    @Test
    public void noticeOfItsKindIsActedOnByEachNoticeHandler() {
        CoreState.token = null;
        ActionCache.getInstance().addRecord(new PushRecord(4242L, "{\"sn\":\"\"}", (byte) 3, 0L));

        dispatcher.onEvent(notice("{\"\":\"other\"}"));
        assertNull(CoreState.token);
        assertNull(shadowOf(app).getNextStartedService());

        dispatcher.onEvent(notice("{\"\":\"\"}"));
        // alias bound and unbound: the kept request is dropped and the app's message service hears of each
        assertNull(ActionCache.getInstance().findRecord(4242L));
        List<String> told = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(ClientBroadcaster.TYPE_SUCCESS, i.getIntExtra(ClientBroadcaster.EXTRA_TYPE, 0));
            told.add(i.getStringExtra(ClientBroadcaster.EXTRA_ACTION));
        }
        assertTrue(told.contains("bind_alias") && told.contains("unbind_alias"));
        // config: the token it carries is kept
        assertEquals("", CoreState.token);
    }

    @Test
    public void connectionLostTellsTheAppTheClientIsOffline() {
        CoreState.running = true;
        CodecState.sequence = 7;

        dispatcher.onEvent(new ActionRequest());
        settle();
        assertFalse(CoreState.running);
        assertEquals(-1, CodecState.sequence);
        Intent told = shadowOf(app).getNextStartedService();
        assertEquals(ClientBroadcaster.TYPE_ONLINE_STATE, told.getIntExtra(ClientBroadcaster.EXTRA_TYPE, 0));
        assertFalse(told.getBooleanExtra(ClientBroadcaster.EXTRA_ONLINE, true));
    }

    private static AckMessage ack(int result) {
        AckMessage message = new AckMessage();
        message.result = result;
        return message;
    }

    private static SessionMessage session(long packetId, String clientId, String sessionKey) {
        SessionMessage message = new SessionMessage();
        message.packetId = packetId;
        message.clientId = clientId;
        message.sessionKey = sessionKey;
        return message;
    }

    private static NoticeMessage notice(String json) {
        NoticeMessage message = new NoticeMessage();
        message.extra = json;
        return message;
    }
}
