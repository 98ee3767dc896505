// Writes a cached message's new send time and count (its row's values) to the action cache's table.
package com.igexin.push.core.storage;

import android.content.ContentValues;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.db.DbTask;

public final class ActionCacheUpdate extends DbTask {
    private final long recordId;

    public ActionCacheUpdate(ActionCache cache, ContentValues values, long recordId) {
        super(values);
        this.recordId = recordId;
    }

    @Override
    public void execute() {
        this.database.update(StringDecoder._se_v1("").intern(), this.values, StringDecoder._se_v1("").intern(), new String[]{String.valueOf(recordId)});
    }
}
