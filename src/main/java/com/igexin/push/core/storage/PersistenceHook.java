// A store that keeps its data in the push core's database: read when the database is opened, written back, and let go when the core stops.
package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

public interface PersistenceHook {
    // Reads the store's data; stores that name this step loadRecords do it there.
    default void load(SQLiteDatabase db) {
        loadRecords(db);
    }

    default void loadRecords(SQLiteDatabase db) {
    }

    // Writes the store's data back.
    default void save(SQLiteDatabase db) {
    }

    // Brings the store's table to the current database version.
    default void onUpgrade(SQLiteDatabase db) {
    }

    // Lets go of what the store holds; stores that name this step onRelease do it there.
    default void stop() {
        onRelease();
    }

    default void onRelease() {
    }
}
