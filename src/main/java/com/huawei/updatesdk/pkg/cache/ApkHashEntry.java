/*
 * Holds a package file's hash together with the last update time and version code it belongs to,
 * as plain fields with getters and setters.
 */
package com.huawei.updatesdk.pkg.cache;

/** A package's file hash, valid for one update time and version code. */
public class ApkHashEntry {
    /**
     * Only the hash text; nothing here compares it with the two fields below.
     */
    private String hash;
    private long lastUpdateTime;
    private int versionCode;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
