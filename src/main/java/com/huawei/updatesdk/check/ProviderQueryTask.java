/*
 * Queries a content provider on an AsyncTask background thread and reads one column of the first
 * row. It stores that value in OtaUpdateConfig and in KeyValueStore under cacheKey, together with
 * the current time. The value becomes the task result. The result is null when the URI is empty,
 * when no cursor or row comes back, or when reading the row fails.
 */
package com.huawei.updatesdk.check;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.service.storage.KeyValueStore;
import com.huawei.updatesdk.support.app.env.holder.AppContext;
import com.huawei.updatesdk.a.a.a;
import com.huawei.updatesdk.support.common.log.core.impl.Logger;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;

/**
 * 在后台查询内容提供者，并缓存查询到的值
 */
public class ProviderQueryTask extends AsyncTask<Void, Void, String> {
    private String contentUri;
    private String cacheKey;

    /**
     * Neither argument is checked here; an empty url makes doInBackground return null without
     * querying.
     */
    public ProviderQueryTask(String url, String keyCache) {
        contentUri = url;
        cacheKey = keyCache;
    }

    @Override
    public String doInBackground(Void... param1) {
        String errCode = StringDecoder._se_v1("").intern();
        String logTag = StringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(contentUri)) {
            return null;
        }
        Uri uri = Uri.parse(contentUri);
        Cursor cursor = null;
        String mKeyCache = null;
        try {
            // No projection, selection or sort order is given, so the provider decides what comes
            // back; only the first row is read.
            cursor = AppContext.getInstance().getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // If the column is absent, getColumnIndex gives -1 and getString throws; the
                    // catch below handles it and mKeyCache stays null.
                    mKeyCache = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
                    OtaUpdateConfig.getInstance().setQueryValue(mKeyCache);
                    // The time is written first, then the value, both under the same cacheKey.
                    KeyValueStore.getInstance().putLong(cacheKey, System.currentTimeMillis());
                    KeyValueStore.getInstance().putString(cacheKey, mKeyCache);
                } else {
                    a.a(logTag, StringDecoder._se_v1("").intern());
                }
            } else {
                a.a(logTag, StringDecoder._se_v1("").intern());
            }
        } catch (Exception exp) {
            a.a(logTag, StringDecoder._se_v1("").intern() + exp.toString());
        } finally {
            // Closing in finally releases the cursor on every path; a failure to close is
            // swallowed so it cannot replace the returned value.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {

                Logger.info(logTag, errCode);
            }
        }
        return mKeyCache;
    }
}
