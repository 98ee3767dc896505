/*
 * Base for one table: subclasses give its name and creation SQL, and every read or write goes
 * through the owning AbstractDb's shared writable handle.
 */
package com.getui.gtc.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractTable {
    /**
     * Set by AbstractDb.addTable; null before that, so each database call here throws until the
     * table is added.
     */
    AbstractDb db;

    public abstract String createSql();

    public abstract String getTableName();

    // fills the table's memory cache once it joins its database
    public void initCache() {
    }

    /**
     * Despite the name, this returns the writable handle from getDatabase.
     */
    public SQLiteDatabase getReadableDatabase() {
        return db.getDatabase();
    }

    // -1 when the row could not be written
    public long replace(String nullColumnHack, ContentValues values) {
        try {
            return db.getDatabase().replace(getTableName(), nullColumnHack, values);
        } catch (Throwable e) {
            return -1;
        }
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return db.getDatabase().query(getTableName(), columns, selection, selectionArgs, null, null, null);
    }
}
