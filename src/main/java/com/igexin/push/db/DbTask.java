// A write of one row's values to the push core's database; execute() does it with the database in `database`.
package com.igexin.push.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.alarm.Task;
import com.igexin.push.core.CoreContext;
import com.igexin.push.task.StorageTask;

public abstract class DbTask extends Task {
    protected SQLiteDatabase database;
    protected final ContentValues values;

    public DbTask(ContentValues values) {
        super(0);
        this.values = values;
        this.groupId = StorageTask.GROUP_ID;
    }

    @Override
    public void start() {
        super.start();
        database = CoreContext.Holder.getInstance().getDatabase();
    }

    @Override
    public abstract void execute();
}
