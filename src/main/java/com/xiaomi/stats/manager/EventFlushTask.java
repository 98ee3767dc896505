package com.xiaomi.stats.manager;

// writes the kept event stats to the cache files
final class EventFlushTask implements Runnable {
    private final EventUploadTask task;

    EventFlushTask(EventUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        StatsManager.flushEvents(task.manager);
    }
}
