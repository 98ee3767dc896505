package com.igexin.push.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.igexin.push.core.storage.ActionCache;
import com.igexin.push.core.storage.SettingsStore;

// The push core's database: its tables, and queries, updates and deletes matched on column values.
public final class DatabaseHelper extends SQLiteOpenHelper {
    public static final String NAME = "igexin.db";

    public DatabaseHelper(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // The stores kept in the database read their data when it is opened.
    @Override
    public void onOpen(SQLiteDatabase db) {
        SettingsStore.getInstance().load(db);
        ActionCache.getInstance().load(db);
    }

    // Rows of the table whose columns equal the given values (all rows when columns is null), in the given order.
    public Cursor query(String table, String[] columns, String[] values, String orderBy) {
        return getReadableDatabase().query(table, null, where(columns), values, null, null, orderBy);
    }

    public int update(String table, ContentValues values, String[] columns, String[] args) {
        return getWritableDatabase().update(table, values, where(columns), args);
    }

    public int delete(String table, String[] columns, String[] args) {
        return getWritableDatabase().delete(table, where(columns), args);
    }

    private static String where(String[] columns) {
        if (columns == null || columns.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String column : columns) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append('"').append(column).append("\" = ?");
        }
        return sb.toString();
    }
}
