/*
 * Stores arbitrary objects under string keys. writeEntry serializes the value, encrypts it with
 * SecureCryptTools, Base64-encodes it and replaces the row with the key, the current time and the
 * content; readEntry undoes those steps in reverse order. Content longer than 2087152 characters
 * goes to a file in the app cache directory, named by a digest of the key plus a suffix, and the
 * row holds a marker string instead. readEntry swaps that marker back for the file contents.
 * Failures are logged and come back as null or false rather than being thrown.
 */
package com.getui.gtc.dim.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.dim.cache.DimEntry;
import com.getui.gtc.dim.device2.DeviceUtils;
import com.getui.gtc.dim.device2.DimLogger;

import java.io.File;

public class DimTable extends AbstractTable {

    /**
     * Returns null when no row matches or any step throws. Otherwise it returns a DimEntry with
     * the decoded value and the stored creation time.
     */
    public final DimEntry readEntry(String key) {
        DimEntry entry = null;
        String fieldContent = Hdbf8abc0._se_v1("").intern();
        String fieldCreateTime = Hdbf8abc0._se_v1("").intern();
        String tableName = Hdbf8abc0._se_v1("").intern();

        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(tableName,
                    new String[]{fieldCreateTime, fieldContent},
                    Hdbf8abc0._se_v1("").intern(), new String[]{String.valueOf(key)}, null, null, null);
            // Only the first matching row is read.
            if (cursor != null && cursor.moveToNext()) {

                String str = cursor.getString(cursor.getColumnIndex(fieldContent));
                long time = cursor.getLong(cursor.getColumnIndex(fieldCreateTime));
                // The cursor is closed early and set to null, so the finally block does not close
                // it a second time.
                cursor.close();
                cursor = null;

                if (!TextUtils.isEmpty(str)) {
                    // If the marker is present but the file is gone, the marker string itself goes
                    // on to Base64 decoding.
                    if (str.equals(Hdbf8abc0._se_v1("").intern())) {
                        // The file name must be built exactly as in writeEntry, with the same
                        // digest algorithm and suffix, or the spilled content cannot be found.
                        File cacheFile = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(Hdbf8abc0._se_v1("").intern(),
                                (key + Hdbf8abc0._se_v1("").intern()).getBytes()));
                        if (cacheFile.exists()) {
                            str = new String(DeviceUtils.readFileBytes(cacheFile));
                        }
                    }
                }

                byte[] bytes = Base64.decode(str, Base64.DEFAULT);
                bytes = SecureCryptTools.getInstance().decrypt(bytes);
                Object val = DeviceUtils.decode(bytes);
                entry = new DimEntry(val, time);
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return entry;
    }

    /**
     * Returns true only when replace gives a row id other than -1. Any exception during
     * serialization, encryption or file writing returns false.
     */
    public final boolean writeEntry(String key, Object val) {
        try {
            // 序列化
            byte[] encryptCn = DeviceUtils.serialize(val);

            byte[] encryptBt = SecureCryptTools.getInstance().encrypt(encryptCn);
            String strCn = Base64.encodeToString(encryptBt, Base64.DEFAULT);

            // 内容过大时改存到缓存文件
            if (strCn.length() > 2087152L) {
                File cacheFile = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(Hdbf8abc0._se_v1("").intern(),
                        (key + Hdbf8abc0._se_v1("").intern()).getBytes()));
                DeviceUtils.writeBytesToFile(strCn.getBytes(), cacheFile);
                strCn = Hdbf8abc0._se_v1("").intern();
            }

            ContentValues values = new ContentValues();
            values.put(Hdbf8abc0._se_v1("").intern(), key);
            values.put(Hdbf8abc0._se_v1("").intern(), System.currentTimeMillis());
            values.put(Hdbf8abc0._se_v1("").intern(), strCn);

            // replace inserts the row or, if a table constraint conflicts, replaces the existing
            // row.
            long reval = replace(null, values);

            return reval != -1;
        } catch (Throwable e) {
            DimLogger.warn(e);
            return false;
        }
    }

    @Override
    public String createSql() {
        return Hdbf8abc0._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return Hdbf8abc0._se_v1("").intern();
    }
}
