// A write to the push core's database, handed to the task executor: runTask() does it with the database in `database`.
package com.igexin.push.task;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.alarm.Task;
import com.igexin.push.core.CoreContext;

public abstract class StorageTask extends Task {
    // The database tasks run one after the other on the same worker thread.
    public static final int GROUP_ID = 0x5107;

    protected SQLiteDatabase database;

    public StorageTask() {
        super(0);
        this.groupId = GROUP_ID;
    }

    public abstract void runTask();

    @Override
    public final void execute() {
        database = CoreContext.Holder.getInstance().getDatabase();
        runTask();
    }
}
