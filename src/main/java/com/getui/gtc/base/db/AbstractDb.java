/*
 * Base for one SQLite database file: subclasses give its name and version, tables register through
 * addTable, and getDatabase lazily opens one writable handle that all the tables share. The helper
 * runs each registered table's createSql when the file is first created and again on any version
 * change, so a table must be added before the first getDatabase call to be created.
 */
package com.getui.gtc.base.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.getui.gtc.base.GtcProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个数据库文件及其各表；表在 onCreate/onUpgrade 时按各自的 createSql 建立
 */
public abstract class AbstractDb {
    private final List<AbstractTable> tables = new ArrayList<>();
    private SQLiteOpenHelper helper;

    public abstract int getVersion();

    public abstract String getDbName();

    public final <T extends AbstractTable> T addTable(T table) {
        // Links the table back to this database so its queries reach getDatabase.
        table.db = this;
        tables.add(table);
        // A cache that fails to fill is ignored; the table is still registered and returned.
        try {
            table.initCache();
        } catch (Throwable ignored) {
        }
        return table;
    }

    final synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(GtcProvider.context(), getDbName(), null, getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (AbstractTable table : tables) {
                        db.execSQL(table.createSql());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    onCreate(db);
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
