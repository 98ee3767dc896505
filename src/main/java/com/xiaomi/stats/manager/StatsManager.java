/*
 * Holds the per-process stats state: event and performance listeners, the maps of pending stats
 * that StatsUploader.init gives to those listeners, a lazily built config, and one single-thread
 * executor. addEvent and addPerf pass each record to its listener. Once ten or more are counted
 * they flush at once; otherwise an upload task goes to k with batchSize as its delay. That task
 * later flushes on the executor if anything is pending. scheduleEventUpload and schedulePerfUpload
 * register the periodic tasks, with config intervals raised to at least 1800.
 */
package com.xiaomi.stats.manager;

import android.content.Context;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.xiaomi.push.am;
import com.xiaomi.push.an;
import com.xiaomi.push.ao;
import com.xiaomi.push.aq;
import com.xiaomi.push.at;
import com.xiaomi.push.ib;
import com.xiaomi.push.k;
import com.xiaomi.stats.model.BaseStat;
import com.xiaomi.stats.model.EventStat;
import com.xiaomi.stats.model.PerfStat;
import com.xiaomi.stats.model.StatsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatsManager {
    /**
     * ib.a() chooses 30 or 10. The value is used only as the delay argument when an upload task is
     * scheduled.
     */
    private static final int batchSize = ib.a() ? 30 : 10;
    /**
     * The field is volatile so that the double-checked creation in getInstance shows a fully built
     * object to other threads.
     */
    private static volatile StatsManager instance = null;
    public StatsConfig config;
    public Context context;
    public com.xiaomi.offlinecache.EventListener eventListener;
    /**
     * There is only one thread, so report and flush tasks queued here run one at a time in the
     * order they were submitted.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Maps a key to a list of events. countEvents adds up the list sizes and counts a null list as
     * zero.
     */
    public HashMap<String, ArrayList<BaseStat>> eventStats;
    public com.xiaomi.offlinecache.PerfListener perfListener;
    public HashMap<String, HashMap<String, BaseStat>> perfStats;
    public String appId;

    private StatsManager(Context context) {
        this.eventStats = new HashMap();
        this.perfStats = new HashMap();
        this.context = context;
    }

    public static int getEventCount(StatsManager statsManager) {
        return statsManager.countEvents();
    }

    /**
     * Uses double-checked locking. The first context passed is kept, and once the instance exists
     * later calls ignore their argument.
     */
    public static StatsManager getInstance(Context context) {
        if (instance == null) {

            synchronized (StatsManager.class) {

                if (instance == null) {
                    instance = new StatsManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Does nothing when no event listener is set. Example: if the shared map counts 10 events
     * after the add, all are flushed and k.a(context).a is called with a fixed string; with 9, an
     * EventUploadTask is scheduled instead.
     */
    public static void addEvent(StatsManager statsManager, EventStat event) {
        com.xiaomi.offlinecache.EventListener listener = statsManager.eventListener;

        if (listener != null) {
            listener.addMessage(event);
            if (statsManager.countEvents() >= 10) {
                statsManager.flushEvents();
                k.a(statsManager.context).a(Hdbf8abc0._se_v1("")
                        .intern());
            } else {
                statsManager.schedule(new com.xiaomi.stats.manager.EventUploadTask(statsManager),
                        batchSize);
            }
        }
    }

    /**
     * Same flow as addEvent, using the perf listener, countPerfs and a PerfUploadTask.
     */
    public static void addPerf(StatsManager statsManager, PerfStat perf) {
        com.xiaomi.offlinecache.PerfListener listener = statsManager.perfListener;
        if (listener != null) {
            listener.addRecord(perf);
            if (statsManager.countPerfs() >= 10) {
                statsManager.flushPerfs();
                k.a(statsManager.context).a(Hdbf8abc0._se_v1("")
                        .intern());
            } else {
                statsManager.schedule(new com.xiaomi.stats.manager.PerfUploadTask(statsManager),
                        batchSize);
            }
        }
    }

    /**
     * Wraps k.a(context).a(task, delay) so that both add paths make the same call.
     */
    private void schedule(k.a task, int delay) {
        k.a(this.context).a(task, delay);
    }

    public static void flushEvents(StatsManager statsManager) {
        statsManager.flushEvents();
    }

    public static ExecutorService getExecutor(StatsManager statsManager) {
        return statsManager.executor;
    }

    public static int getPerfCount(StatsManager statsManager) {
        return statsManager.countPerfs();
    }

    /**
     * Any exception from the listener is logged with its message and swallowed, so a failed flush
     * never reaches the caller.
     */
    private void flushEvents() {
        try {
            this.eventListener.flushAll();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.logError(new StringBuilder(Hdbf8abc0._se_v1("")
                    .intern()).append(e.getMessage()).toString());
        }

    }

    private void flushPerfs() {
        try {
            this.perfListener.flushRecords();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.logError(new StringBuilder(Hdbf8abc0._se_v1("")
                    .intern()).append(e.getMessage()).toString());
        }

    }

    public static void flushPerfs(StatsManager statsManager) {
        statsManager.flushPerfs();
    }

    /**
     * Adds up the list sizes across all event keys. Returns 0 when the map is null or empty.
     */
    private int countEvents() {
        int count = 0;

        if (this.eventStats != null) {

            for (String eventKey : this.eventStats.keySet()) {
                ArrayList<BaseStat> eventList = this.eventStats.get(eventKey);
                int eventCount = eventList != null ? eventList.size() : 0;
                count += eventCount;
            }
        }
        return count;
    }

    /**
     * Walks each inner map and adds the duration of each PerfStat entry, cast to int. Entries of
     * other BaseStat types and null inner maps add nothing.
     */
    private int countPerfs() {
        int count = 0;

        if (this.perfStats != null) {

            for (String perfKey : this.perfStats.keySet()) {
                HashMap<String, BaseStat> perfMap = this.perfStats.get(perfKey);

                if (perfMap != null) {
                    for (String tag : perfMap.keySet()) {
                        BaseStat perf = perfMap.get(tag);

                        if (perf instanceof PerfStat) {
                            count = (int) (count + ((PerfStat) perf).duration);
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Synchronized so that concurrent first callers build the default config only once. A config
     * already set by StatsUploader.init is returned unchanged.
     */
    public final synchronized StatsConfig getConfig() {

        if (this.config == null) {
            Context context = this.context;

            // default configuration: encryption on, event and perf stats off
            StatsConfig.ConfigBuilder builder = new StatsConfig.ConfigBuilder().setEnabled(true);
            builder.packageName = aq.a(context);
            builder.maxSize = (long) (1024 * 1024);
            builder.setEventEnabled(false);
            // The interval is in seconds: scheduleEventUpload multiplies it by 1000 to compare it
            // with millisecond times, so 86400 is one day.
            builder.eventInterval = 86400L;
            builder.setPerfEnabled(false);
            builder.perfInterval = 86400L;
            this.config = builder.build(context);
        }
        return this.config;
    }

    /**
     * Builds an event stamped with the current time in milliseconds, with fixed type, category and
     * code values. channel copies appId, which is null until something assigns it.
     */
    public final EventStat createEvent(String content) {
        EventStat eventStat = new EventStat();

        eventStat.content = content;
        eventStat.timestamp = System.currentTimeMillis();
        eventStat.type = 5001;
        eventStat.eventName = am.a(6);
        eventStat.category = 1000;
        eventStat.code = 1001;
        eventStat.tag = Hdbf8abc0._se_v1("").intern();
        eventStat.packageName = this.context.getPackageName();
        eventStat.channel = this.appId;
        return eventStat;
    }

    /**
     * Returns without scheduling anything when events are disabled in the config.
     */
    public final void scheduleEventUpload() {
        if (getInstance(this.context).getConfig().eventEnabled) {
            an eventLauchTask = new an(this.context);
            // The interval is cast to int seconds and raised to at least 1800; for example, 86400
            // stays 86400 and 600 becomes 1800.
            int trigger = (int) getInstance(this.context).getConfig().eventInterval;

            if (trigger < 1800) {
                trigger = 1800;
            }

            String taskName = Hdbf8abc0._se_v1("")
                    .intern();
            // The long read from at.a is treated as a millisecond time below. With a trigger of
            // 86400, the threshold is 86,400,000 ms.
            long lastSchedule = at.a(this.context)
                    .a(Hdbf8abc0._se_v1("")
                            .intern(), taskName);
            // run once soon if the last run is older than the interval
            if (System.currentTimeMillis() - lastSchedule > (long) (trigger * 1000)) {
                k.a(this.context).a(new com.xiaomi.stats.manager.EventScheduleTask(this,
                        eventLauchTask), 10);
            }

            synchronized (StatsManager.class) {
                // If the first submit returns false, k.a(...).a is called with a fixed string and
                // the periodic task is submitted again. The class lock stops two callers from
                // interleaving these steps.
                if (!k.a(this.context).a(eventLauchTask, trigger, 0)) {
                    k.a(this.context).a(Hdbf8abc0._se_v1("")
                            .intern());
                    k.a(this.context).a(eventLauchTask, trigger, 0);
                }

            }
        }
    }

    /**
     * Same flow as scheduleEventUpload, using the perf flag and interval, with a delay argument of
     * 15 instead of 10 for the one-off catch-up task.
     */
    public final void schedulePerfUpload() {
        if (getInstance(this.context).getConfig().perfEnabled) {
            ao perfLaunchTask = new ao(this.context);
            int trigger = (int) getInstance(this.context).getConfig().perfInterval;
            if (trigger < 1800) {
                trigger = 1800;
            }

            String taskName = Hdbf8abc0._se_v1("")
                    .intern();
            long lastSchedule = at.a(this.context)
                    .a(Hdbf8abc0._se_v1("")
                            .intern(), taskName);
            if (System.currentTimeMillis() - lastSchedule > (long) (trigger * 1000)) {
                k.a(this.context).a(new com.xiaomi.stats.manager.PerfScheduleTask(this,
                        perfLaunchTask), 15);
            }

            synchronized (StatsManager.class) {
                if (!k.a(this.context).a(perfLaunchTask, trigger, 0)) {
                    k.a(this.context).a(Hdbf8abc0._se_v1("")
                            .intern());
                    k.a(this.context).a(perfLaunchTask, trigger, 0);
                }

            }
        }
    }
}
