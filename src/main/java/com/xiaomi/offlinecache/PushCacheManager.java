/*
 * Gathers PerfStat records in an in-memory map and sums duration and value for records with the
 * same key. flushRecords writes each category-and-tag group to a numbered file under the app's
 * external files directory through CacheFileUtils.writeRecords, where counts from earlier flushes
 * are added in. uploadCachedFiles reads those files back as JSON strings, deletes them and passes
 * the strings to StatsUtils.sendPayloads. addRecord and flushRecords do nothing until setRecords
 * supplies the map.
 */
package com.xiaomi.offlinecache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.StatsUtils;
import com.xiaomi.stats.model.BaseStat;
import com.xiaomi.stats.model.PerfStat;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class PushCacheManager implements PerfListener {

    public Context context;
    /**
     * The outer key is category plus separator plus tag; the inner key is the full buildKey key.
     * The map object is the one passed to setRecords.
     */
    private HashMap<String, HashMap<String, BaseStat>> records;

    public PushCacheManager(Context context) {
        this.context = context;
    }

    /**
     * Each listed file is deleted right after it is read and before its records are sent.
     */
    @Override
    public final void uploadCachedFiles() {
        String cp = StringDecoder._se_v1("").intern();
        String fileName = StringDecoder._se_v1("").intern();
        StatsUtils.prepareFiles(context, cp, fileName);
        File[] mList = StatsUtils.listFiles(context, fileName);
        if (mList != null && mList.length > 0) {
            for (File file : mList) {
                if (file != null) {
                    List<String> objs = CacheFileUtils.readRecords(file.getAbsolutePath());
                    file.delete();
                    sendRecords(objs);
                }
            }
        }
    }

    /**
     * Only PerfStat records are kept. The incoming object itself is changed: the stored counters
     * are added to it and it replaces the stored entry. For example, stored 100 and 1 plus
     * incoming 50 and 2 leaves 150 and 3.
     */
    @Override
    public final void addRecord(BaseStat obj) {
        if (!(obj instanceof PerfStat)) return;
        if (records == null) return;

        // records are grouped by category and tag, then by the full record key
        final String k = StringDecoder._se_v1("").intern();
        PerfStat record = (PerfStat) obj;
        String primaryKey = record.category + k + record.tag;

        String secondaryKey = CacheFileUtils.buildKey(record);

        HashMap<String, BaseStat> cache = records.get(primaryKey);
        // A missing group is created here and stored by the put on records below.
        if (cache == null) {
            cache = new HashMap<String, BaseStat>();
        }
        // add duration & value
        PerfStat oldrecord = (PerfStat) cache.get(secondaryKey);
        if (oldrecord != null) {
            record.duration += oldrecord.duration;
            record.value += oldrecord.value;
        }

        cache.put(secondaryKey, record);
        records.put(primaryKey, cache);
    }

    @Override
    public final void setRecords(HashMap<String, HashMap<String, BaseStat>> records) {
        this.records = records;
    }

    public void sendRecords(List<String> objs) {
        StatsUtils.sendPayloads(context, objs);
    }

    @Override
    public final void flushRecords() {
        if (records == null) return;
        if (records.size() > 0) {
            for (String key : records.keySet()) {

                HashMap<String, BaseStat> map = records.get(key);
                if (map != null && map.size() > 0) {

                    BaseStat[] values = new BaseStat[map.size()];
                    map.values().toArray(values);

                    // All entries in one group share category and tag through the outer key, so
                    // the first entry is enough to name the file.
                    BaseStat stat = values[0];
                    String s_category = StringDecoder._se_v1("").intern();
                    String s_tag = stat.tag;
                    int i_category = stat.category;
                    String baseName = null;
                    // A category of zero or less, or an empty tag, gives an empty base name, so
                    // such files are named by their index alone.
                    if (i_category > 0 && !TextUtils.isEmpty(s_tag)) {
                        baseName = i_category + s_category + s_tag;
                    } else {
                        baseName = "";
                    }

                    String path = null;
                    // getExternalFilesDir can return null when shared storage is unavailable, in
                    // which case this group is not written.
                    File fileDir = context.getExternalFilesDir(StringDecoder._se_v1("").intern());
                    if (fileDir == null) {
                        com.xiaomi.channel.commonutils.logger.Logger.logWarning(StringDecoder._se_v1("").intern());
                    } else {
                        String dirPath = null;
                        if (!fileDir.exists()) fileDir.mkdirs();
                        dirPath = new File(fileDir, baseName).getAbsolutePath();
                        if (!TextUtils.isEmpty(dirPath)) {
                            // take the first of up to 20 numbered files that can be used
                            for (int i = 0; i < 20; i++) {
                                // Tries base name plus index 0 to 19 and takes the first path
                                // StatsUtils.isWritable accepts. If none is accepted, the group is
                                // not written.
                                String filePath = dirPath + i;
                                if (StatsUtils.isWritable(context, filePath)) {
                                    path = filePath;
                                    break;
                                }
                            }
                        }
                    }


                    if (!TextUtils.isEmpty(path)) {
                        CacheFileUtils.writeRecords(path, values);
                    }
                }
            }
        }
        // Clears every group, including any that could not be written to a file.
        records.clear();
    }
}
