/*
 * Checks that JobDispatcher.getInstance returns a singleton and that scheduleJob returns false for
 * each input it cannot schedule: a null context, a null intent, an intent with no component, and a
 * component whose reflective scheduling fails.
 */
package com.igexin.base.job;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobDispatcherTest {
    @Test
    public void scheduleJobRefusesMissingPartsAndReportsAFailedSchedule() {
        Context context = RuntimeEnvironment.getApplication();
        JobDispatcher dispatcher = JobDispatcher.getInstance();
        // Repeated calls must give the same object.
        assertSame(dispatcher, JobDispatcher.getInstance());
        assertFalse(dispatcher.scheduleJob(null, new Intent()));
        assertFalse(dispatcher.scheduleJob(context, null));
        // An intent with no component set is refused as well.
        assertFalse(dispatcher.scheduleJob(context, new Intent()));
        // the job-service wrapper class is named by a hidden string, so the reflective schedule fails and is reported
        Intent service = new Intent().setComponent(new ComponentName(context, "unnamed.app.JobService"));
        assertFalse(dispatcher.scheduleJob(context, service));
    }
}
