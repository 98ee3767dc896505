/*
 * Builds a JSON upload request around a byte payload and handles the server's reply. The body has
 * four fields: a fixed value, the mode as text, CoreState.clientId, and the payload
 * gzip-compressed and turned into a String with a decoded charset name. The public constructor
 * posts to the given URL with mode 10. The private one uses the configured BI upload URL and
 * writes the given mode only into the body, leaving the mode field at 0. A reply whose status
 * field equals the expected value sets success, and for mode 10 it also clears local files.
 */
package com.igexin.push.core.request;

import android.content.ContentValues;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.uri.codec.CodecUtil;
import com.igexin.uri.codec.TaskExecutor;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.CoreContext;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.core.storage.SettingsStore.BiUploadTimeTask;
import com.igexin.push.net.http.HttpTaskData;
import com.igexin.push.util.FileHelper;

import org.json.JSONObject;

public final class BiUploader extends HttpTaskData {
    public static final String EMPTY_KEY = "";
    /**
     * Set to true only by onSuccess when the reply status matches. It stays false after any other
     * reply or a failure.
     */
    public boolean success;
    private boolean shouldClearFlag = false;
    private int mode;

    public BiUploader(String url, byte[] data) {
        super(url);
        this.mode = 10;
        buildRequest(data, this.mode);
    }

    private BiUploader(byte[] data, int mode) {
        super(SDKUrlConfig.getBiUploadServiceUrl());
        buildRequest(data, mode);
    }

    /**
     * Any exception while building the JSON, compressing or encoding is swallowed. In that case
     * requestBody is not assigned by this method.
     */
    private void buildRequest(byte[] data, int mode) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder._se_v1(EMPTY_KEY).intern(), StringDecoder._se_v1(EMPTY_KEY).intern());
            obj.put(StringDecoder._se_v1(EMPTY_KEY).intern(), String.valueOf(mode));
            obj.put(StringDecoder._se_v1(EMPTY_KEY).intern(), CoreState.clientId);
            obj.put(StringDecoder._se_v1(EMPTY_KEY).intern(), new String(CodecUtil.gzip(data), StringDecoder._se_v1(EMPTY_KEY).intern()));
            // getBytes with no argument uses the platform default charset.
            requestBody = obj.toString().getBytes();
        } catch (Exception e) {
        }
    }

    @Override
    public final int getTypeCode() {
        return 0;
    }

    @Override
    public final void onSuccess(byte[] data) throws Exception {
        // The reply is decoded with the default charset. Malformed JSON throws out of onSuccess to
        // the caller.
        JSONObject res = new JSONObject(new String(data));
        String statusKey = StringDecoder._se_v1(EMPTY_KEY).intern();
        // A reply without the status field is ignored, and success stays false.
        if (!res.has(statusKey)) {
            return;
        }
        // Any status value other than the expected one also leaves success false and skips all
        // cleanup.
        if (StringDecoder._se_v1(EMPTY_KEY).intern().equals(res.getString(statusKey))) {
            this.success = true;
            // Files are cleared only after a confirmed upload, and only when the mode field is 10,
            // which is the value the public constructor sets.
            if (this.mode == 10) {
                FileHelper.clearFiles();
            }
            if (this.shouldClearFlag) {
                ContentValues values = new ContentValues();
                String[] columns = new String[1];
                values.put(columns[0] = StringDecoder._se_v1(EMPTY_KEY).intern(), StringDecoder._se_v1(EMPTY_KEY).intern());
                CoreContext.Holder.getInstance().dbHelper.update(StringDecoder._se_v1(EMPTY_KEY).intern(), values, columns, new String[]{StringDecoder._se_v1(EMPTY_KEY).intern()});
                SettingsStore store = SettingsStore.getInstance();
                long now = System.currentTimeMillis();
                if (CoreState.updateTime != now) {
                    CoreState.updateTime = now;
                    TaskExecutor.getInstance().submit(new BiUploadTimeTask(store), false, true);
                }
            }
        }
    }
}
