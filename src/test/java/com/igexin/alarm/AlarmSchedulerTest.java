/*
 * Exercises AlarmScheduler's own thread and task queue. In one test, a wake-up broadcast must end
 * the thread's wait so that an overdue task runs while a later task stays queued. In the other, a
 * task that throws must reach a registered TaskHandler with its error recorded. Each test gets a
 * freshly initialized scheduler, and tearDown clears the thread's running flag and then interrupts
 * it.
 */
package com.igexin.alarm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.igexin.base.core.scheduler.job.Job;
import com.igexin.base.core.scheduler.job.TaskHandler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AlarmScheduler scheduler;

    // A one-off task that counts its runs, or fails when given an error.
    private static final class CountedTask extends Task {
        /**
         * Counted down when the task first runs, so a test can wait for that run with a timeout.
         */
        final CountDownLatch ran = new CountDownLatch(1);
        final Exception failure;

        CountedTask(Exception failure) {
            super(5);
            this.failure = failure;
        }

        @Override
        public void execute() throws Exception {
            ran.countDown();
            if (failure != null) {
                throw failure;
            }
        }
    }

    @Before
    public void setUp() {
        scheduler = new AlarmScheduler();
        scheduler.initialize(app);
    }

    @After
    public void tearDown() {
        // The flag is cleared before the interrupt, so when the interrupt wakes the thread the
        // flag already reads false.
        scheduler.schedulerThread.running = false;
        scheduler.interruptThread();
    }

    /**
     * Polls every 5 ms, for at most 5 seconds, until the queue's next wake time equals the given
     * trigger time, then asserts it; it fails if that time never appears.
     */
    private static void awaitWaiting(AlarmScheduler scheduler, long wakeTime) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (scheduler.taskQueue.nextWakeTime.get() != wakeTime && System.nanoTime() < end) {
            Thread.sleep(5);
        }
        assertTrue(scheduler.taskQueue.nextWakeTime.get() == wakeTime);
    }

    @Test
    public void wakeAlarmRunsTheTaskThatBecameDueAndLeavesTheLaterOne() throws Exception {
        CountedTask due = new CountedTask(null);
        CountedTask later = new CountedTask(null);
        due.setDelay(1, TimeUnit.HOURS);
        later.setDelay(2, TimeUnit.HOURS);
        // The later task is submitted first, so the awaited wake time being due's trigger shows
        // the queue orders tasks by trigger time rather than by arrival.
        scheduler.submitTask(later, false);
        scheduler.submitTask(due, false);
        // the scheduler's thread now waits an hour for the first task
        awaitWaiting(scheduler, due.triggerTime);

        // the device slept through the hour: the task is due, and only the wake-up alarm ends the wait
        due.triggerTime = System.currentTimeMillis() - 1;
        // The broadcast action is "" followed by the package name; idling the main looper delivers
        // it.
        app.sendBroadcast(new Intent("" + app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // Waits up to 5 seconds for the overdue task's first run.
        assertTrue(due.ran.await(5, TimeUnit.SECONDS));
        assertTrue(scheduler.taskQueue.contains(later));
        // Only the task that ran leaves the queue; the two-hour task stays in it.
        assertFalse(scheduler.taskQueue.contains(due));
    }

    @Test
    public void aTaskWhoseRunFailsIsHandedToTheRegisteredHandler() throws Exception {
        AtomicReference<Job> handled = new AtomicReference<>();
        CountDownLatch handedOver = new CountDownLatch(1);
        scheduler.addPending(new TaskHandler() {
            @Override
            public long getId() {
                return 1L;
            }

            @Override
            public boolean handle(Job job) {
                handled.set(job);
                handedOver.countDown();
                return true;
            }
        });
        IllegalStateException error = new IllegalStateException("refused");
        CountedTask failing = new CountedTask(error);
        // Submitted with true, unlike the two tasks in the first test.
        scheduler.submitTask(failing, true);

        assertTrue(handedOver.await(5, TimeUnit.SECONDS));
        assertSame(failing, handled.get());
        // The task keeps the thrown exception object itself and is marked finished.
        assertSame(error, failing.error);
        assertTrue(failing.finished);
    }
}
