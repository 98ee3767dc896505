/*
 * For each pool name, tracks a server list, an index into it and an optional confirmed server. A
 * confirmed server is returned in place of the indexed one until switchServer reports that same
 * server as failed. Built-in lists only take effect after updateConfigServerMap copies them and
 * sets each index back to 0. The index only moves forward, so once the last entry has failed,
 * switchServer keeps returning false until the pools are reset.
 */
package com.getui.gtc.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各服务地址池：取当前地址，失败时切到下一个，成功时确认
 */
public final class ServerManager {
    private static final Map<String, List<String>> buildInServers = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> servers = new ConcurrentHashMap<>();
    private static final Map<String, Integer> current = new ConcurrentHashMap<>();
    private static final Map<String, String> confirmed = new ConcurrentHashMap<>();

    public static void addBuildInServerMap(Map<String, List<String>> map) {
        buildInServers.putAll(map);
    }

    // the pools in use start again from the built-in lists
    public static void updateConfigServerMap() {
        for (Map.Entry<String, List<String>> entry : buildInServers.entrySet()) {
            // The list is copied, so later changes to the built-in lists don't alter the pool in
            // use.
            servers.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            current.put(entry.getKey(), 0);
        }
    }

    public static synchronized String getServer(String pool) {
        String ok = confirmed.get(pool);
        if (ok != null) {
            return ok;
        }
        List<String> list = servers.get(pool);
        if (list == null || list.isEmpty()) {
            return null;
        }
        Integer index = current.get(pool);
        // A missing index counts as 0.
        return list.get(index == null ? 0 : index);
    }

    public static synchronized void confirmServer(String pool, String server) {
        if (server != null) {
            confirmed.put(pool, server);
        }
    }

    // moves on from the failed server; false when no other is left
    public static synchronized boolean switchServer(String pool, String failed) {
        if (failed != null && failed.equals(confirmed.get(pool))) {
            confirmed.remove(pool);
        }
        List<String> list = servers.get(pool);
        if (list == null) {
            return false;
        }
        Integer index = current.get(pool);
        int at = index == null ? 0 : index;
        // A stale failure report is ignored. With [a, b] at index 1, switchServer(pool, "a")
        // returns true and keeps b. A null failed server always advances.
        if (failed != null && !failed.equals(list.get(at))) {
            return true;
        }
        // With [a, b] at index 0, failing a moves to index 1 and returns true. Failing b after
        // that returns false, and the index stays at 1.
        if (at + 1 >= list.size()) {
            return false;
        }
        current.put(pool, at + 1);
        return true;
    }
}
