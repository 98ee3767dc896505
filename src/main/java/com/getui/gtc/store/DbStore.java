/*
 * Reads one encrypted string from an existing SQLite database. readDb opens it through a lazily
 * created shared DbHelper and queries a single column with one selection argument. It decrypts the
 * first row's blob with a key derived from the package name. The helper creates no tables and
 * performs no migrations, so this only reads data written elsewhere.
 */
package com.getui.gtc.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.util.crypto.BlobCipher;
import com.getui.gtc.util.crypto.CipherUtil;
import com.getui.gtc.util.log.CoreLogger;

/**
 * 数据库存储
 */
public final class DbStore {
    /**
     * Created on the first readDb call that finds the database file, then reused; access is not
     * synchronized.
     */
    private static DbHelper dbHelper;

    /**
     * 数据库操作类，创建和升级时不做任何操作
     */
    public static final class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            // Because onCreate and onUpgrade are empty, opening at version 5 never changes the
            // schema.
            super(context, StringDecoder._se_v1("").intern(), null, 5);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static String readDb(Context context) {
        Cursor cursor = null;
        // The file check comes first so that opening through the helper does not create an empty
        // database file.
        if (!context.getDatabasePath(StringDecoder._se_v1("").intern()).exists()) {
            return null;
        }
        if (dbHelper == null) {
            dbHelper = new DbHelper(context);
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(StringDecoder._se_v1("").intern(), new String[]{StringDecoder._se_v1("").intern()}, StringDecoder._se_v1("").intern(), new String[]{StringDecoder._se_v1("").intern()}, null, null, null);
            // 只读取第一行
            if (cursor != null && cursor.moveToNext()) {
                byte[] tmpBlob = cursor.getBlob(0);
                if (tmpBlob != null) {
                    // The decrypted bytes are turned into a String with the platform default
                    // charset.
                    return new String(BlobCipher.decrypt(tmpBlob, CipherUtil.deriveKey(context.getPackageName())));
                }
            }
        } catch (Exception e) {
            // Any failure during the query or decryption is logged, and the method falls through
            // to return null.
            CoreLogger.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                // The database is closed after every call; the next call reopens it through the
                // same helper.
                db.close();
            }
        }
        return null;
    }
}
