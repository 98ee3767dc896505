/*
 * Counts the rows returned by a query on the shared database helper from CoreContext. Any
 * Throwable is logged and the method returns 0. The cursor is closed in finally, whether or not
 * the query fails.
 */
package com.igexin.push.util;

import android.database.Cursor;

import apkmanager.stringen.v1.StringCipher;

import com.igexin.b.a.logging.PushLogger;
import com.igexin.push.core.CoreContext;

public final class DataCounter {
    private final static String EMPTY_TEXT = "";

    public static int getRecordCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = CoreContext.Holder.getInstance().dbHelper.query(StringCipher._se_v1("").intern(), null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Throwable e) {
            // The count stays 0 here, so the caller cannot tell a failed query from an empty
            // result.
            PushLogger.log((StringCipher._se_v1("").intern()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
}
