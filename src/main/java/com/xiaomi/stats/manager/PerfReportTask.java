/*
 * Carries a manager and one perf stat to whichever thread runs it, and that thread passes both to
 * StatsManager.addPerf.
 */
package com.xiaomi.stats.manager;

import com.xiaomi.stats.model.PerfStat;

final class PerfReportTask implements Runnable {
    private final StatsManager manager;
    private final PerfStat perf;

    PerfReportTask(StatsManager manager, PerfStat perf) {
        this.manager = manager;
        this.perf = perf;
    }

    @Override
    public void run() {
        StatsManager.addPerf(manager, perf);
    }
}
