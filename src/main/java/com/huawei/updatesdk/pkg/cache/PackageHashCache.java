/*
 * Computes a digest of an installed package's archive file and caches it per package name at two
 * levels. getApkHash first checks an in-memory map of entries holding the hash, update time and
 * version code. On a miss or a mismatch it compares a stamp built from the package's update time,
 * version code and name against the value held in KeyValueStore. It recomputes the digest through
 * FileUtils only when that stamp differs or no hash is stored, then writes the result back to the
 * store and the map.
 */
package com.huawei.updatesdk.pkg.cache;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.fileio.FileUtils;
import com.huawei.updatesdk.service.storage.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

public class PackageHashCache {
    private static PackageHashCache instance = null;
    /**
     * Keyed by package name and held in memory only, so it starts empty with each new instance.
     */
    private final Map<String, ApkHashEntry> cacheEntries;

    private PackageHashCache() {
        this.cacheEntries = new HashMap<String, ApkHashEntry>();
    }

    public static synchronized PackageHashCache getInstance() {
        if (instance == null) {
            instance = new PackageHashCache();
        }
        return instance;
    }

    // The stored hash is reused while the package's update time and version code stay the same.
    public String getApkHash(final PackageInfo packageInfo) {
        // Without a package name or archive path there is nothing to key or hash, so null is
        // returned.
        if (packageInfo == null || packageInfo.packageName == null || TextUtils.isEmpty(packageInfo.applicationInfo.sourceDir)) {
            return null;
        }
        final ApkHashEntry apkHashEntry = this.cacheEntries.get(packageInfo.packageName);
        if (apkHashEntry != null && apkHashEntry.getLastUpdateTime() == packageInfo.lastUpdateTime && apkHashEntry.getVersionCode() == packageInfo.versionCode) {
            return apkHashEntry.getHash();
        }
        // The stamp joins the three values with no separator, e.g. update time 1700, version 5 and
        // name a.b give "17005a.b".
        final StringBuilder sb = new StringBuilder();
        sb.append(packageInfo.lastUpdateTime);
        sb.append(packageInfo.versionCode);
        sb.append(packageInfo.packageName);
        final String stampKeyPrefix = Hdbf8abc0._se_v1("").intern();
        final String stampKey = stampKeyPrefix + packageInfo.packageName;
        final String hashKeyPrefix = Hdbf8abc0._se_v1("").intern();
        final String hashKey = hashKeyPrefix + packageInfo.packageName;
        // Any stored value other than this exact stamp, including none, counts as changed and is
        // overwritten.
        final boolean changed = !TextUtils.equals(sb.toString(), KeyValueStore.getInstance().getString(stampKey));
        if (changed) {
            KeyValueStore.getInstance().putString(stampKey, sb.toString());
        }
        String hash = KeyValueStore.getInstance().getString(hashKey);
        // A changed stamp forces a new digest even when a hash is stored, so an updated archive
        // does not get its previous file's hash.
        if (TextUtils.isEmpty(hash) || changed) {
            hash = FileUtils.fileDigest(packageInfo.applicationInfo.sourceDir, Hdbf8abc0._se_v1("").intern());
            KeyValueStore.getInstance().putString(hashKey, hash);
        }
        // Refreshing the map here lets the next call with the same update time and version code
        // return without reading the store.
        final ApkHashEntry newEntry = new ApkHashEntry();
        newEntry.setHash(hash);
        newEntry.setLastUpdateTime(packageInfo.lastUpdateTime);
        newEntry.setVersionCode(packageInfo.versionCode);
        this.cacheEntries.put(packageInfo.packageName, newEntry);
        return hash;
    }
}
