/*
 * Keeps aggregated performance counters in plain text files, one line per record: the key built by
 * buildKey, a separator, then a duration and a value joined by a second separator. writeRecords
 * merges incoming records into that file. It holds an exclusive lock on a sibling lock file (the
 * data path plus a suffix), loads the current lines with readMap, adds durations and values for
 * matching keys, and rewrites everything through writeMap. readRecords takes the same lock. It
 * turns each line back into a PerfStat with parseRecord and parseLongs and returns the records as
 * JSON strings, so the key order written by buildKey must match what parseRecord splits.
 */
package com.xiaomi.offlinecache;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.IoUtils;
import com.xiaomi.stats.model.BaseStat;
import com.xiaomi.stats.model.PerfStat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes cached perf records; file access is guarded by a lock file.
 */
public final class CacheFileUtils {

    /**
     * Joins category, tag, code and perfType in that order with one separator. parseRecord reads
     * the parts back by the same positions, so changing the order or separator here breaks reading
     * files already written.
     */
    public static String buildKey(PerfStat stats) {
        String k = StringDecoder._se_v1("").intern();
        return stats.category
                + k
                + stats.tag
                + k
                + stats.code
                + k
                + stats.perfType;
    }

    /**
     * Returns an empty list for an empty path or a missing data file. A line is skipped when it
     * lacks a non-empty key and value, or when either one fails to parse. An exception stops the
     * loop and returns whatever was collected up to that point.
     */
    public static List<String> readRecords(String filePath) {
        List<String> result = new ArrayList<String>();
        if (TextUtils.isEmpty(filePath)) {
            return result;
        }
        File file = new File(filePath);
        if (!file.exists()) return result;

        RandomAccessFile randomAccessFile = null;
        BufferedReader reader = null;
        FileLock lock = null;
        try {
            // From here on, file refers to the lock file rather than the data file, so the finally
            // block deletes the lock file and never the data.
            file = null;
            file = new File(filePath + StringDecoder._se_v1("").intern());
            IoUtils.prepareFile(file);

            randomAccessFile = new RandomAccessFile(file, StringDecoder._se_v1("").intern());
            // Blocks until this process gets the exclusive lock on the lock file. This keeps
            // readRecords and writeRecords from working on the same data file at the same time
            // across processes.
            lock = randomAccessFile.getChannel().lock();
            reader = new BufferedReader(new FileReader(filePath));
            String line;
            while ((line = reader.readLine()) != null) {
                // Splits off the record key from the counter part; count_content[1] still holds
                // both counters for parseLongs.
                String[] count_content = line.split(StringDecoder._se_v1("").intern());
                if (count_content.length < 2) continue;
                if (TextUtils.isEmpty(count_content[0]) || TextUtils.isEmpty(count_content[1]))
                    continue;
                PerfStat record = parseRecord(count_content[0]);
                String value_content = count_content[1];
                long countAndWakeupTimes[] = null;
                // Both the key and the counters must parse. For example, a counter part holding
                // 1500 and 3 sets duration to 1500 and value to 3; otherwise the line is dropped.
                if (record != null
                        && (countAndWakeupTimes = parseLongs(value_content)) != null) {
                    record.duration = countAndWakeupTimes[0];
                    record.value = countAndWakeupTimes[1];
                } else {
                    record = null;
                }
                if (record != null) {
                    result.add(record.toJsonString());
                }
            }
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e);
        } finally {
            if (lock != null && lock.isValid()) {
                try {
                    lock.release();
                } catch (IOException e) {
                    com.xiaomi.channel.commonutils.logger.Logger.logException(e);
                }
            }
            IoUtils.closeQuietly(randomAccessFile);
            IoUtils.closeQuietly(reader);

            // Runs only after the lock is released. The next reader or writer recreates the lock
            // file through IoUtils.prepareFile.
            if (file != null) {
                // remove the lock file
                file.delete();
            }

        }
        return result;
    }

    /**
     * Replaces the whole file with the map's contents, one key and value per line, in HashMap
     * iteration order. An empty path or an empty or null map returns before the delete, leaving
     * any existing file untouched.
     */
    private static void writeMap(String file, HashMap<String, String> values) {
        if (TextUtils.isEmpty(file) || values == null || values.size() == 0) return;
        File f = new File(file);
        if (f.exists()) f.delete();
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(f));
            for (String key : values.keySet()) {
                String value = values.get(key);
                writer.write(key
                        + StringDecoder._se_v1("").intern()
                        + value);
                writer.newLine();
            }
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e);
        } finally {
                IoUtils.closeQuietly(writer);
        }
    }

    /**
     * records must be non-null, because its length is read before any check. Each non-null element
     * is cast to PerfStat. Elements with an empty key, a duration of zero or less, or a negative
     * value are skipped, and the file is rewritten once after all elements are merged.
     */
    public static void writeRecords(String filePath, BaseStat[] records) {
        if (records.length > 0 && !TextUtils.isEmpty(filePath)) {
            RandomAccessFile randomAccessFile = null;
            FileLock lock = null;
        try {
            File file = new File(filePath + StringDecoder._se_v1("").intern());
            IoUtils.prepareFile(file);
            randomAccessFile = new RandomAccessFile(file, StringDecoder._se_v1("").intern());
            //创建独占锁
            lock = randomAccessFile.getChannel().lock();
            //读取所有的打点项，获取map，并修改替换原文件
            HashMap<String, String> map = readMap(filePath);
            for (BaseStat stat : records) {
                if (stat != null) {
                    String key = CacheFileUtils.buildKey((PerfStat) stat);
                    long duration = ((PerfStat) stat).duration;
                    long value = ((PerfStat) stat).value;
                    if (TextUtils.isEmpty(key) || duration <= 0 || value < 0) {
                        continue;
                    }
                    String oldValue = map.get(key);
                    String splitter = StringDecoder._se_v1("").intern();
                    if (TextUtils.isEmpty(oldValue)) {
                        map.put(key, new StringBuilder().append(duration)
                                .append(splitter)
                                .append(value).toString());     // add new key
                    } else {
                        // A stored entry that fails to parse, or has a duration of zero or less or
                        // a negative value, is overwritten by the incoming counters instead of
                        // being summed.
                        long[] temp = parseLongs(oldValue);
                        //避免oldvalue解析不到额位置
                        if (temp == null || temp[0] <= 0 || temp[1] < 0) {
                            map.put(key, new StringBuilder().append(duration)
                                    .append(splitter)
                                    .append(value).toString());
                            continue;
                        }
                        // Sums the stored and incoming counters. For example, stored 200 and 2
                        // plus incoming 300 and 1 are written as 500 and 3.
                        long nd = duration + temp[0];
                        long nc = value + temp[1];
                        map.put(key, new StringBuilder().append(nd)
                                .append(splitter)
                                .append(nc).toString());
                    }
                }
            }
            // Runs while the lock is still held, so the read-merge-write sequence is not
            // interleaved with another locked reader or writer.
            writeMap(filePath, map);
        } catch (Throwable e) {
            com.xiaomi.channel.commonutils.logger.Logger.logError(StringDecoder._se_v1("").intern());
        } finally {
                if (lock != null && lock.isValid()) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        com.xiaomi.channel.commonutils.logger.Logger.logException(e);
                    }
                }
                IoUtils.closeQuietly(randomAccessFile);
            }
        }
    }

    /**
     * Returns a two-element array of duration and value, and ignores any parts after the second.
     * Fewer than two parts yields {0, 0}. readRecords accepts that result, while writeRecords
     * treats it as invalid and overwrites it. Null content or a non-numeric part is logged and
     * returns null.
     */
    private static long[] parseLongs(String content) {
        long[] result = new long[2];
        try {
            String vs[] = content.split(StringDecoder._se_v1("").intern());
            if (vs.length >= 2) {
                result[0] = Long.parseLong(vs[0].trim());
                result[1] = Long.parseLong(vs[1].trim());
            }
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e);
            result = null;
        }
        return result;
    }

    /**
     * Takes no lock of its own and relies on writeRecords holding it. An empty path or a missing
     * file gives an empty map. Lines without both a non-empty key and value are skipped, and a
     * later line with the same key replaces an earlier one.
     */
    private static HashMap<String, String> readMap(String filePath) {
        HashMap<String, String> result = new HashMap<String, String>();
        if (TextUtils.isEmpty(filePath)) {
            return result;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return result;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filePath));
            String line;
            while ((line = reader.readLine()) != null) {
                String count_content[] = line.split(StringDecoder._se_v1("").intern());
                if (count_content.length < 2) continue;
                if (TextUtils.isEmpty(count_content[0]) || TextUtils.isEmpty(count_content[1])) {
                    continue;
                }
                String key = count_content[0];
                String value = count_content[1];
                result.put(key, value);
            }
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e);
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return result;
    }

    /**
     * Needs at least four non-empty parts; extra parts are ignored. Category, code and perfType
     * must parse as integers. Duration and value are left unset here for the caller to fill.
     */
    private static PerfStat parseRecord(String key) {
        PerfStat stats = null;
        String content[] = null;
        try {
            content = TextUtils.isEmpty(key) ? null : key.split(StringDecoder._se_v1("").intern());
            if (content == null || content.length < 4) return null;
            if (TextUtils.isEmpty(content[0])
                    || TextUtils.isEmpty(content[1])
                    || TextUtils.isEmpty(content[2])
                    || TextUtils.isEmpty(content[3])
                    ) {
                return null;
            }
            stats = new PerfStat();
            stats.category = Integer.parseInt(content[0]);
            stats.tag = content[1];
            stats.code = Integer.parseInt(content[2]);
            stats.perfType = Integer.parseInt(content[3]);
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.logError(StringDecoder._se_v1("").intern());
        }
        return stats;
    }
}
