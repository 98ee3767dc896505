package com.xiaomi.stats.manager;

// writes the kept perf stats to the cache files
final class PerfFlushTask implements Runnable {
    private final PerfUploadTask task;

    PerfFlushTask(PerfUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        StatsManager.flushPerfs(task.manager);
    }
}
