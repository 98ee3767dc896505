/*
 * Fetches server configuration and applies it along with the IDC array given to the constructor.
 * On success the body is Base64-decoded, ungzipped, logged, queued for saving through
 * SaveConfigTask and applied through ConfigApplier, and the An value is reset to 0. After that,
 * the IDC array is queued for saving and turned into the IDC URL. Any failure stamps the An value
 * with the current time.
 */
package com.igexin.push.core.request;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.uri.codec.CodecUtil;
import com.igexin.b.a.logging.PushLogger;
import com.igexin.uri.codec.TaskExecutor;
import com.igexin.push.config.ConfigApplier;
import com.igexin.push.config.PushConfig;
import com.igexin.push.config.PushConfig.SaveIdcConfigTask;
import com.igexin.push.config.PushConfig.SaveConfigTask;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.handler2.IdcUrlBuilder;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.net.http.HttpTaskData;

import org.json.JSONArray;

public final class IdcConfigFetcher extends HttpTaskData {
    public static final String EMPTY_TEXT = "";
    /**
     * The field is static, so each new fetcher overwrites it. onSuccess reads whichever array was
     * set last.
     */
    public static JSONArray idcConfig;

    public IdcConfigFetcher(String url, JSONArray config) {
        super(url);
        idcConfig = config;
    }

    private static void setIdcConfig(JSONArray arr) {
        idcConfig = arr;
    }

    @Override
    public final void onSuccess(byte[] data) throws Exception {
        // A null body does nothing and leaves the An value unchanged.
        if (data != null) {
            try {
                // Flag 0 is Base64.DEFAULT. Invalid Base64 or non-gzip data throws into the catch
                // below.
                byte[] decompressed = CodecUtil.ungzip(Base64.decode(data, 0));
                String configJson = new String(decompressed);
                PushLogger.log(StringDecoder._se_v1(EMPTY_TEXT).intern() + configJson);
                PushConfig config = PushConfig.getInstance();
                TaskExecutor.getInstance().submit(new SaveConfigTask(config, configJson), true, false);
                ConfigApplier.apply(configJson, true);
                // The value is reset to 0 only after the config has been queued and applied
                // without throwing.
                SettingsStore.getInstance().setAnValue(0);
                PushConfig idcHolder = PushConfig.getInstance();
                // A null idcConfig throws here, which leads into the catch with the config already
                // applied.
                String idcJson = idcConfig.toString();
                TaskExecutor.getInstance().submit(new SaveIdcConfigTask(idcHolder, idcJson), true, false);
                SDKUrlConfig.setIdcConfigUrl(IdcUrlBuilder.build(idcConfig));
            } catch (Exception e) {
                // The failure time is recorded first and the exception is then rethrown, so the
                // caller still sees the failure.
                SettingsStore.getInstance().setAnValue(System.currentTimeMillis());
                throw e;
            }
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        // A transport failure records the same timestamp as a parse failure in onSuccess.
        SettingsStore.getInstance().setAnValue(System.currentTimeMillis());
        PushLogger.log(new StringBuilder(StringDecoder._se_v1(EMPTY_TEXT).intern()).append(exception.toString()).toString());
    }

    @Override
    public final int getTypeCode() {
        return 0;
    }
}
