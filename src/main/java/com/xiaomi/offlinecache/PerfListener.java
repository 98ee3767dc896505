package com.xiaomi.offlinecache;

import com.xiaomi.stats.model.BaseStat;

import java.util.HashMap;

// keeps the perf records, writes them to cache files and sends those files
public interface PerfListener {
    void addRecord(BaseStat baseStat);

    void setRecords(HashMap<String, HashMap<String, BaseStat>> records);

    void flushRecords();

    void uploadCachedFiles();
}
