/*
 * A named k task whose run only hands the stored launch task to the manager's executor, so the
 * launch work runs there and not on k's single scheduler thread.
 */
package com.xiaomi.stats.manager;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.xiaomi.push.k;

// runs the event upload task once, soon
final class EventScheduleTask extends k.a {
    private final StatsManager manager;
    private final k.a launchTask;

    EventScheduleTask(StatsManager manager, k.a launchTask) {
        this.manager = manager;
        this.launchTask = launchTask;
    }

    @Override
    public String a() {
        return Hdbf8abc0._se_v1("").intern();
    }

    @Override
    public void run() {
        manager.executor.execute(launchTask);
    }
}
