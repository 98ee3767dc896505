/*
 * Keeps PushRecords in an in-memory list mirrored into a SQLite table. Each change is applied to
 * the list at once, then a DbTask is submitted to TaskExecutor to replace or delete the row, using
 * ContentValues whose data is gzipped. loadRecords fills the list from the table, deleting rows
 * that are too old or retried too often. addRecord enforces a total cap and per-type caps before
 * storing.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.uri.codec.CodecUtil;
import com.igexin.uri.codec.TaskExecutor;
import com.igexin.push.config.PushSettings;
import com.igexin.push.core.data.PushRecord;
import com.igexin.push.db.DbTask;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActionCache implements PersistenceHook {
    private static final String EMPTY_TEXT = "";
    /**
     * Once the list holds this many records, new records are refused unless their type is 2 or 7.
     */
    private static final int MAX_RECORDS = 318;
    private static final int MAX_TYPE3_RECORDS = 300;
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile ActionCache instance;
    /**
     * CopyOnWriteArrayList lets the scans in countByType and findRecord iterate a snapshot without
     * throwing while other threads add or remove.
     */
    public final List<PushRecord> records = new CopyOnWriteArrayList();

    private ActionCache() {
    }

    /**
     * Counts records of one type by scanning the whole list.
     */
    private int countByType(byte type) {
        int count = 0;
        for (PushRecord record : records) {
            if (record.type == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * A null record yields null values. record.data must be non-null. Data is gzipped using the
     * default charset, and loadRecords reverses this with ungzip.
     */
    public static ContentValues toContentValues(PushRecord record) {
        if (record == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(StringDecoder._se_v1(EMPTY_TEXT).intern(), record.id);
        values.put(StringDecoder._se_v1(EMPTY_TEXT).intern(), CodecUtil.gzip(record.data.getBytes()));
        values.put(StringDecoder._se_v1(EMPTY_TEXT).intern(), record.type);
        values.put(StringDecoder._se_v1(EMPTY_TEXT).intern(), record.time);
        values.put(StringDecoder._se_v1(EMPTY_TEXT).intern(), record.count);
        return values;
    }

    public static ActionCache getInstance() {
        if (instance == null) {
            synchronized (ActionCache.class) {
                if (instance == null) {
                    instance = new ActionCache();
                }
            }
        }
        return instance;
    }

    private boolean updateRecord(final long recordId, long time) {
        PushRecord record = findRecord(recordId);
        if (record == null) {
            return false;
        }
        record.time = time;
        record.count++;
        TaskExecutor.getInstance().submit(new DbTask(toContentValues(record)) {
            @Override
            public final void execute() {
                this.database.update(StringDecoder._se_v1(EMPTY_TEXT).intern(), this.values, StringDecoder._se_v1(EMPTY_TEXT).intern(), new String[]{String.valueOf(recordId)});
            }
        }, true, true);
        return true;
    }

    /**
     * Removes only the first matching record in list order, so for types 2 and 7 the oldest stored
     * record of that type goes. Any Throwable is swallowed and nothing is removed.
     */
    private void removeFirstOfType(byte type) {
        PushRecord target = null;
        try {
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                PushRecord record = (PushRecord) iterator.next();
                if (record.type == type) {
                    target = record;
                    break;
                }
            }
            if (target != null) {
                deleteRecord(target.id, true);
            }
        } catch (Throwable th) {
        }
    }

    private List<PushRecord> getRecords() {
        return this.records;
    }

    /**
     * Linear scan that returns the first record with the id, or null if none matches.
     */
    public final PushRecord findRecord(long id) {
        for (PushRecord record : this.records) {
            if (record.id == id) {
                return record;
            }
        }
        return null;
    }

    /**
     * The row is deleted by id even when no record is in memory, because toContentValues(null)
     * gives null values and the delete uses only recordId. The two submit flags are always passed
     * as opposites of each other.
     */
    public final void deleteRecord(final long recordId, boolean syncCommit) {
        PushRecord record = findRecord(recordId);
        if (record != null) {
            this.records.remove(record);
        }
        TaskExecutor.getInstance().submit(new DbTask(toContentValues(record)) {
            @Override
            public final void execute() {
                this.database.delete(StringDecoder._se_v1(EMPTY_TEXT).intern(), StringDecoder._se_v1(EMPTY_TEXT).intern(), new String[]{String.valueOf(recordId)});
            }
        }, syncCommit, !syncCommit);
    }

    @Override
    public final void loadRecords(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query(StringDecoder._se_v1(EMPTY_TEXT).intern(), new String[]{StringDecoder._se_v1(EMPTY_TEXT).intern(), StringDecoder._se_v1(EMPTY_TEXT).intern(), StringDecoder._se_v1(EMPTY_TEXT).intern(), StringDecoder._se_v1(EMPTY_TEXT).intern(), StringDecoder._se_v1(EMPTY_TEXT).intern()}, null, null, null, null, null);
            // Age is measured from one timestamp taken before the loop, so every row is judged
            // against the same moment.
            long now = System.currentTimeMillis();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long time;
                    long id = cursor.getLong(0);
                    byte type = (byte) cursor.getInt(2);
                    long savedTime = cursor.getLong(3);
                    int count = cursor.getInt(4);
                    // A saved time of 0 gives an age of 0, so such rows are never dropped for age.
                    if (savedTime != 0) {
                        time = now - savedTime;
                    } else {
                        time = 0;
                    }
                    // records older than three days or retried too often are dropped
                    if (time > 259200000 || count >= PushSettings.maxRetryCount - 1) {
                        // The row was never added to the list, so this only queues a database
                        // delete.
                        deleteRecord(id, true);
                    } else {
                        PushRecord record = new PushRecord(id, new String(CodecUtil.ungzip(cursor.getBlob(1))), type, savedTime);
                        record.count = count;
                        this.records.add(record);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db) {
    }

    @Override
    public final void onRelease() {
    }

    public final void addRecord(PushRecord record) {
        // types 2 and 7 replace their previous record and are accepted even when the cache is full
        if (this.records.size() >= MAX_RECORDS && record.type != 2 && record.type != 7) {
            return;
        }
        // Type caps are 300 for type 3, 3 for type 5, 10 for type 6 and 3 for type 8. Other types
        // are limited only by the total cap.
        switch (record.type) {
            case (byte) 2:
                // Types 2 and 7 keep a single live record: the previous one of the same type is
                // deleted first.
                removeFirstOfType(record.type);
                break;
            case (byte) 3:
                if (countByType((byte) 3) >= MAX_TYPE3_RECORDS) {
                    return;
                }
                break;
            case (byte) 5:
                if (countByType((byte) 5) >= 3) {
                    return;
                }
                break;
            case (byte) 6:
                if (countByType((byte) 6) >= 10) {
                    return;
                }
                break;
            case (byte) 7:
                removeFirstOfType(record.type);
                break;
            case (byte) 8:
                if (countByType((byte) 8) >= 3) {
                    return;
                }
                break;
        }
        // The record is visible in memory before its database write is queued.
        this.records.add(record);
        TaskExecutor.getInstance().submit(new DbTask(toContentValues(record)) {
            @Override
            public final void execute() {
                // replace inserts the row or overwrites an existing row with the same key.
                this.database.replace(StringDecoder._se_v1(EMPTY_TEXT).intern(), null, this.values);
            }
        }, false, true);
    }
}
