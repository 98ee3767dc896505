/*
 * Stores a primary time, a secondary time and a status for each integer type in a database table,
 * mirrored in three in-memory sparse arrays. initCache fills the arrays from the table. The save
 * methods write a row with replace and update the arrays only when the write succeeds, while the
 * getters read only the arrays. Times are stored as strings and parsed back to long, so unparsable
 * values are dropped while loading.
 */
package com.getui.gtc.store2;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.util.log.CoreLogger;

public class TimestampTable extends AbstractTable {
    /**
     * Caches keyed by type; they hold only values that were loaded from, or accepted by, the
     * table.
     */
    private SparseArray<Long> primaryTimes = new SparseArray<>();
    private SparseArray<Long> secondaryTimes = new SparseArray<>();
    private SparseIntArray statuses = new SparseIntArray();

    @Override
    public String createSql() {
        return Hdbf8abc0._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return Hdbf8abc0._se_v1("").intern();
    }

    /**
     * Returns 0 for a type that was never saved or loaded, which callers cannot tell apart from a
     * stored 0.
     */
    public final long getPrimaryTime(int type) {
        Long value = primaryTimes.get(type);
        if (value == null) {
            return 0L;
        }
        return value;
    }

    public final void savePrimaryTime(int type, long mills) {
        ContentValues values = new ContentValues();
        values.put(Hdbf8abc0._se_v1("").intern(), type);
        // Stored as a decimal string, which initCache parses back with Long.parseLong.
        values.put(Hdbf8abc0._se_v1("").intern(), String.valueOf(mills));
        // A result of -1 means the write failed. The cache then keeps its previous value, so
        // memory only gains times the table accepted.
        long count = replace(null, values);
        if (count != -1) {
            primaryTimes.put(type, mills);
        }
    }

    public final void saveSecondaryTime(int type, long mills, int status) {
        ContentValues values = new ContentValues();
        values.put(Hdbf8abc0._se_v1("").intern(), type);
        values.put(Hdbf8abc0._se_v1("").intern(), String.valueOf(mills));
        values.put(Hdbf8abc0._se_v1("").intern(), status);
        long count = replace(null, values);
        // Secondary time and status are cached together only after a successful write, so for a
        // given type they stay paired.
        if (count != -1) {
            secondaryTimes.put(type, mills);
            statuses.put(type, status);
        }
    }

    public final long getSecondaryTime(int type) {
        Long value = secondaryTimes.get(type);
        if (value == null) {
            return 0L;
        }
        return value;
    }

    public final int getStatus(int type) {
        // SparseIntArray.get returns 0 for a type with no stored status.
        return statuses.get(type);
    }

    @Override
    public void initCache() {
        String statusColName = Hdbf8abc0._se_v1("").intern();
        String secondaryTimeColName = Hdbf8abc0._se_v1("").intern();
        String primaryTimeColName = Hdbf8abc0._se_v1("").intern();
        String typeColName = Hdbf8abc0._se_v1("").intern();
        Cursor cursor = null;
        try {
            cursor = query(new String[]{typeColName, primaryTimeColName, secondaryTimeColName, statusColName}, null, null);
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex(typeColName);
                // The type column is read first in each row and keys all three caches for that
                // row.
                int type = cursor.getInt(columnIndex);

                // Each time column is parsed in its own try. A bad primary value, such as the text
                // "abc", is skipped, while a secondary value of "5000" and the status in the same
                // row still load.
                try {
                    columnIndex = cursor.getColumnIndex(primaryTimeColName);
                    String time = cursor.getString(columnIndex);
                    long mills = Long.parseLong(time);
                    primaryTimes.put(type, mills);
                } catch (Exception e) {
                    // malformed values are skipped
                }

                try {
                    columnIndex = cursor.getColumnIndex(secondaryTimeColName);
                    String time = cursor.getString(columnIndex);
                    long mills = Long.parseLong(time);
                    secondaryTimes.put(type, mills);
                } catch (Exception e) {
                    // malformed values are skipped
                }

                // Status has no inner try, so an exception here ends the whole loop through the
                // outer catch. Rows already read stay cached.
                columnIndex = cursor.getColumnIndex(statusColName);
                int status = cursor.getInt(columnIndex);
                statuses.put(type, status);
            }
        } catch (Exception e) {
            // Errors are logged and loading stops; the caches keep whatever was loaded before the
            // failure.
            CoreLogger.logException(e);
        } finally {
            // Closed in finally so the cursor is released whether loading completes or throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
