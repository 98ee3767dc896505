/*
 * A k.a task that, when run, queues an EventFlushTask on the manager's single-thread executor, but
 * only if the manager counts more than zero pending events.
 */
package com.xiaomi.stats.manager;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.xiaomi.push.k;

final class EventUploadTask extends k.a {
    public final StatsManager manager;

    public EventUploadTask(StatsManager manager) {
        this.manager = manager;
    }

    @Override
    public final String a() {
        return Hdbf8abc0._se_v1("")
                .intern();
    }

    @Override
    public final void run() {
        if (StatsManager.getEventCount(this.manager) > 0) {
            StatsManager.getExecutor(this.manager).execute(new EventFlushTask(this));
        }
    }
}
