/*
 * Runs MainTask and PollingTask through TaskExecutor against global CoreState flags, then waits
 * for the trigger times they leave behind when they reschedule. setUp marks the core and timers as
 * already set up, wraps the application with HostContext.withConnectivity and initialises the
 * executor. tearDown cancels all three tasks and restores ClientManager and CoreState, because
 * these are singletons and static fields shared by every test in the run.
 */
package com.igexin.push.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.igexin.push.config.PushSettings;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.HostContext;
import com.igexin.push.core.TaskManager;
import com.igexin.push.transport.ClientManager;
import com.igexin.push.transport.PollingConnectStrategy;
import com.igexin.push.transport.ReconnectBackoff;
import com.igexin.uri.codec.TaskExecutor;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimerTasksTest {
    /**
     * Saved so tearDown can restore whatever context was installed before this test.
     */
    private Context oldContext;

    @Before
    public void setUp() {
        oldContext = CoreState.appContext;
        CoreState.appContext = HostContext.withConnectivity(RuntimeEnvironment.getApplication());
        // the core and its timers count as set up; the debug log window is not due
        CoreState.initDone = true;
        CoreState.mainTaskScheduled = true;
        CoreState.heartbeatScheduled = true;
        CoreState.nextCheckTime = Long.MAX_VALUE;
        CoreState.running = false;
        CoreState.pushEnabled = true;
        CoreState.serviceEnabled = true;
        CoreState.registrationId = null;
        // The tasks are scheduled on this executor, and its queue is what the waits below inspect.
        TaskExecutor.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        MainTask.getInstance().cancel();
        PollingTask.Holder.getInstance().cancel();
        HeartbeatTask.getInstance().cancel();
        ClientManager.Holder.getInstance().enabled = false;
        ClientManager.Holder.getInstance().strategy = new ReconnectBackoff();
        CoreState.appContext = oldContext;
        CoreState.initDone = false;
        CoreState.mainTaskScheduled = false;
        CoreState.heartbeatScheduled = false;
        CoreState.nextCheckTime = 0L;
        CoreState.networkAvailable = false;
    }

    /**
     * Polls every 5 ms for up to 5 s; the condition is checked once more after the loop, so a late
     * success still passes and a timeout fails the assertion instead of hanging.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void mainTaskRunsWhenDueAndWhileOfflineRestsForTheMainInterval() throws Exception {
        MainTask main = MainTask.getInstance();
        long interval = TaskManager.getInstance().getMainTaskInterval();
        long before = System.currentTimeMillis();
        // Reset to 0 so that mainTaskTime >= before only holds once the task has run and stamped
        // the time.
        CoreState.mainTaskTime = 0L;
        main.runAfter(0, TimeUnit.MILLISECONDS);

        // Waits until the task has run, has re-queued itself, and has a trigger at least one main
        // interval away.
        waitUntil(() -> CoreState.mainTaskTime >= before && TaskExecutor.getInstance().queue.contains(main)
                && main.triggerTime >= before + interval);
        // The next run lands one main interval after the run's stamp, within a 1000 ms tolerance.
        assertEquals(CoreState.mainTaskTime + interval, main.triggerTime, 1000L);
    }

    @Test
    public void pollingTaskWhileOfflineSwitchesToPollingAndRunsTheHeartbeatCheckAtOnce() throws Exception {
        ClientManager clients = ClientManager.Holder.getInstance();
        // Enabled, and given a fresh ReconnectBackoff, so the switch to PollingConnectStrategy
        // asserted below can only come from the polling run.
        clients.enabled = true;
        clients.strategy = new ReconnectBackoff();
        // as the last connectivity check left it
        CoreState.networkAvailable = true;
        PollingTask polling = PollingTask.Holder.getInstance();
        HeartbeatTask heartbeat = HeartbeatTask.getInstance();
        long before = System.currentTimeMillis();
        polling.runAfter(0, TimeUnit.MILLISECONDS);

        // the heartbeat check is brought forward to 100 ms and runs: it logs in (asks for the connection) and looks
        // again in 30 minutes
        waitUntil(() -> TaskExecutor.getInstance().queue.contains(heartbeat) && heartbeat.triggerTime >= before + 1800000L
                && heartbeat.triggerTime <= System.currentTimeMillis() + 1800000L);
        // Read after the wait, when the heartbeat task has already run; the brought-forward
        // interval is still stored.
        assertEquals(100L, CoreState.heartbeatInterval);
        assertTrue(clients.strategy instanceof PollingConnectStrategy);
        assertTrue(TaskExecutor.getInstance().queue.contains(polling));
        // The polling task re-queues itself one PushSettings.pollingInterval after the start,
        // within 5 s to cover the time spent waiting.
        assertEquals(before + PushSettings.pollingInterval, polling.triggerTime, 5000L);
    }
}
