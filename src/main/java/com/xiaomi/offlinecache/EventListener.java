package com.xiaomi.offlinecache;

import com.xiaomi.stats.model.BaseStat;

import java.util.ArrayList;
import java.util.HashMap;

// keeps the reported events, writes them to cache files and sends those files
public interface EventListener {
    void addMessage(BaseStat baseStat);

    void setMessageMap(HashMap<String, ArrayList<BaseStat>> hashMap);

    void flushAll();

    void sendCachedFiles();
}
