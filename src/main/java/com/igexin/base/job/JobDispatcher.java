/*
 * Schedules a service Intent as a job with the system job scheduler and keeps one stable job id
 * for each service class. scheduleJob returns false below API level 26, for a null context, or for
 * an Intent without a component. Otherwise it finds or assigns the id under a private lock, builds
 * a JobInfo with a zero override deadline, and calls a JobScheduler method through reflection.
 * That call receives the JobInfo and an object built from the Intent. Any failure in the
 * reflective step is printed and reported as false.
 */
package com.igexin.base.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.RandomUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class JobDispatcher {
    private static JobDispatcher instance;
    /**
     * Maps each service class name to its job id, so repeated calls for one service reuse the same
     * id and two services never share an id.
     */
    private final Map<String, Integer> scheduledIds = new HashMap<>();
    private final Object lock = new Object();

    private JobDispatcher() {
    }

    /**
     * Creates the single instance lazily; both the method and the class monitor guard the null
     * check, so concurrent first callers get the same object.
     */
    public static synchronized JobDispatcher getInstance() {
        JobDispatcher dispatcher;
        synchronized (JobDispatcher.class) {
            if (instance == null) {
                instance = new JobDispatcher();
            }
            dispatcher = instance;
        }
        return dispatcher;
    }

    /**
     * Returns true only when the reflective scheduling call completes without throwing.
     */
    public final boolean scheduleJob(Context context, Intent jobService) {
        int jobId;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        if (context == null) {
            return false;
        }
        if (jobService == null || jobService.getComponent() == null) {
            return false;
        }
        String serviceClass = jobService.getComponent().getClassName();
        // The lookup and the insert sit in one critical section, so two threads scheduling the
        // same new service cannot assign it two different ids.
        synchronized (this.lock) {
            if (this.scheduledIds.containsKey(serviceClass)) {
                jobId = this.scheduledIds.get(serviceClass).intValue();
            } else {
                // Keeps drawing random ids until it finds one no other service holds; the loop
                // ends only when such an unused value is drawn.
                do {
                    jobId = RandomUtil.getRandomInt(9);
                } while (this.scheduledIds.values().contains(Integer.valueOf(jobId)));
                this.scheduledIds.put(serviceClass, Integer.valueOf(jobId));
            }
        }
        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(StringDecoder._se_v1("").intern());
            // With no constraints set and an override deadline of zero, the job may run as soon as
            // the scheduler allows.
            JobInfo jobInfo = new JobInfo.Builder(jobId, jobService.getComponent()).setOverrideDeadline(0).build();
            Class jobClass = Class.forName(StringDecoder._se_v1("").intern());
            // The work object is built through a constructor taking the Intent, so the Intent
            // travels to the service with the job.
            Constructor constructor = jobClass.getConstructor(Intent.class);
            Method schedule = JobScheduler.class.getDeclaredMethod(StringDecoder._se_v1("").intern(), new Class[]{JobInfo.class, jobClass});
            schedule.invoke(jobScheduler, new Object[]{jobInfo, constructor.newInstance(jobService)});
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }
}
