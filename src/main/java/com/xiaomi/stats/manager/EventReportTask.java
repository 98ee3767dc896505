/*
 * Carries a manager and one event stat to whichever thread runs it, and that thread passes both to
 * StatsManager.addEvent.
 */
package com.xiaomi.stats.manager;

import com.xiaomi.stats.model.EventStat;

final class EventReportTask implements Runnable {
    private final StatsManager manager;
    private final EventStat event;

    EventReportTask(StatsManager manager, EventStat event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        StatsManager.addEvent(manager, event);
    }
}
