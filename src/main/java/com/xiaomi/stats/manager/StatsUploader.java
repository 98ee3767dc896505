/*
 * Entry points for the stats flow. init installs the config and listeners into the StatsManager
 * singleton and may schedule periodic uploads; the report methods hand single records to the
 * manager's executor.
 */
package com.xiaomi.stats.manager;

import android.content.Context;
import android.os.Process;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.xiaomi.push.ez;
import com.xiaomi.stats.model.EventStat;
import com.xiaomi.stats.model.PerfStat;
import com.xiaomi.stats.model.StatsConfig;

public final class StatsUploader {
    public static void init(Context context, StatsConfig config, com.xiaomi.offlinecache.EventListener eventListener,
                            com.xiaomi.offlinecache.PerfListener perfListener) {
        // Logs the current process id and thread id.
        com.xiaomi.channel.commonutils.logger.Logger.log(new StringBuilder(Hdbf8abc0._se_v1("")
                .intern()).append(Process.myPid())
                .append(Hdbf8abc0._se_v1("").intern())
                .append(Thread.currentThread().getId()).toString());
        StatsManager statsManager = StatsManager.getInstance(context);
        // Replaces any config that getConfig built earlier, so later enabled checks read this one.
        statsManager.config = config;
        statsManager.eventListener = eventListener;
        statsManager.perfListener = perfListener;
        // Order matters: the listeners are assigned first and then given the manager's maps. Both
        // must be non-null, because setMessageMap and setRecords are called on them directly.
        statsManager.eventListener.setMessageMap(statsManager.eventStats);
        statsManager.perfListener.setRecords(statsManager.perfStats);
        // Periodic uploads are scheduled only when ez.b(context) is true. Each getInstance call
        // returns the same singleton.
        if (ez.b(context)) {
            com.xiaomi.channel.commonutils.logger.Logger.log("");
            StatsManager statsManager2 = StatsManager.getInstance(context);
            StatsManager statsManager3 = StatsManager.getInstance(statsManager2.context);
            statsManager3.scheduleEventUpload();
            StatsManager statsManager4 = StatsManager.getInstance(statsManager2.context);
            statsManager4.schedulePerfUpload();
        }
    }

    /**
     * A null event, or a config with events disabled, drops the record without notice. Otherwise
     * EventReportTask runs on the manager's single thread.
     */
    public static void reportEvent(Context context, EventStat event) {
        if (event != null) {
            StatsManager statsManager = StatsManager.getInstance(context);
            if (statsManager.getConfig().eventEnabled) {
                statsManager.executor.execute(new EventReportTask(statsManager, event));
            }
        }
    }

    /**
     * Same as reportEvent, but for performance records and the perf flag.
     */
    public static void reportPerf(Context context, PerfStat perf) {
        if (perf != null) {
            StatsManager statsManager = StatsManager.getInstance(context);
            if (statsManager.getConfig().perfEnabled) {
                statsManager.executor.execute(new PerfReportTask(statsManager, perf));
            }
        }
    }
}
