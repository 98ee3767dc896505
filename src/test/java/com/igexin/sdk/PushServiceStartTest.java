package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.b.a.io.task.TaskManager;
import com.igexin.push.codec.CommandCodec;
import com.igexin.push.core.ClientBroadcaster;
import com.igexin.push.core.CoreContext;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.message.StatusMessage;
import com.igexin.uri.codec.TaskExecutor;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushServiceStartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void offline() {
        CoreState.running = false;
    }

    @Test
    public void startHandsTheIntentOverAndSetsTheCoreGoing() throws Exception {
        coreNotStarted();
        CoreState.running = true;
        Intent intent = new Intent().putExtra("", "from-app");

        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);

        // the intent: its extra is kept, and the app hears that the client is online
        assertEquals("from-app", CoreState.extraData);
        assertTrue(CoreState.sessionActive);
        Intent told = shadowOf(app).getNextStartedService();
        assertEquals(GTIntentService.class.getName(), told.getComponent().getClassName());
        assertEquals(ClientBroadcaster.TYPE_ONLINE_STATE, told.getIntExtra(ClientBroadcaster.EXTRA_TYPE, 0));
        assertTrue(told.getBooleanExtra(ClientBroadcaster.EXTRA_ONLINE, false));

        // the core: timers queued, context set up, codec chain on the connection, scheduler started
        CoreContext core = CoreContext.Holder.getInstance();
        assertTrue(CoreState.initDone);
        assertTrue(CoreState.mainTaskScheduled && CoreState.heartbeatScheduled);
        TaskExecutor executor = TaskExecutor.getInstance();
        assertNotNull(core.dbHelper);
        assertNotNull(core.connectionManager);
        assertTrue(core.handler.getLooper().getThread().isAlive());
        Field codec = TaskManager.class.getDeclaredField("releasable");
        codec.setAccessible(true);
        assertTrue(codec.get(TaskManager.getInstance()) instanceof CommandCodec);
        assertTrue(executor.initialized && executor.schedulerThread.isAlive());

        // the command dispatcher is the scheduler's handler: a message handed over as the socket reader does reaches it
        CoreState.sessionSynced = false;
        StatusMessage synced = new StatusMessage();
        synced.result = 0;
        executor.dispatch(synced);
        executor.process();
        for (long end = System.currentTimeMillis() + 5000; !CoreState.sessionSynced && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertTrue(CoreState.sessionSynced);
    }

    @Test
    public void connectivityBroadcastReachesTheDispatcherThroughThePushService() {
        // the connectivity change, under its hidden action name ("")
        new PushReceiver().onReceive(app, new Intent(""));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        assertEquals("", started.getAction());

        // the dispatcher looks at the network again: the host has none under the hidden service name
        CoreState.networkConnected = true;
        Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
        assertFalse(CoreState.networkConnected);
    }

    // the core is set up once per process and the tests share it, so it is first taken back to before the start
    private static void coreNotStarted() {
        CoreState.initDone = false;
        CoreState.mainTaskScheduled = false;
        CoreState.heartbeatScheduled = false;
        CoreContext core = CoreContext.Holder.getInstance();
        core.dbHelper = null;
        core.connectionManager = null;
        TaskManager.getInstance().setReleasable(null);
        TaskExecutor executor = TaskExecutor.getInstance();
        executor.lock.lock();
        try {
            executor.pendingTasks.remove(CommandDispatcher.getInstance().getId());
        } finally {
            executor.lock.unlock();
        }
    }
}
