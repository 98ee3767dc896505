/*
 * Builds and runs HTTP requests that fetch configuration maps from a server chosen through
 * ServerManager. fetchConfig uses the SDK's own URL when one is set, or else a URL formatted from
 * the current server. It passes the fetched map to MapCallback only when there was no previous
 * map. fetchDefaultConfig switches server and calls itself again after an IOException, and
 * confirms the server once a result arrives. Both return whatever RequestExecutor.execute returns.
 */
package com.getui.gtc.http;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.encoding.ClientIdManager;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.util.log.CoreLogger;

import java.io.IOException;
import java.util.Map;

public final class ConfigRequest {

    public static Map<String, String> fetchConfig(SdkInfo sdkInfo, MapCallback mapCallback) {
        String server = ServerManager.getServer(StringDecryptor._se_v1("").intern());
        // A non-empty psUrl takes precedence; the looked-up server is used only to format the URL
        // when psUrl is empty.
        HttpRequest request = new HttpRequest.Builder().setUrl(TextUtils.isEmpty(sdkInfo.getPsUrl()) ? String.format(StringDecryptor._se_v1("").intern(), server) : sdkInfo.getPsUrl()).setModule(sdkInfo.getModuleName()).setCid(sdkInfo.getCid()).setVersion(sdkInfo.getVersion()).setAppId(sdkInfo.getAppid()).withDefaults().setCallback(new ConfigCallback() {
            @Override
            public final void onFailure(Exception e) {
            }

            @Override
            public final void onSuccess(String str) {
                CoreLogger.logMessage(StringDecryptor._se_v1("").intern() + str);
            }

            @Override
            public final void onResult(Map<String, String> previous, Map<String, String> fetched) {
                // mapCallback fires only when previous is null and fetched is non-null; in any
                // other case nothing is reported.
                if (previous == null && fetched != null) {
                    if (mapCallback != null) {
                        mapCallback.onResult(fetched);
                    }
                }
            }
        }).build();
        return RequestExecutor.execute(GtcProvider.context(), request);
    }

    public static Map<String, String> fetchDefaultConfig(ConfigCallback configCallback) {
        // server is captured so the failure handler switches away from the server that actually
        // failed, and onResult confirms that same server.
        final String server = ServerManager.getServer(StringDecryptor._se_v1("").intern());
        HttpRequest request = new HttpRequest.Builder().setModule(StringDecryptor._se_v1("").intern()).setUrl(String.format(StringDecryptor._se_v1("").intern(), server)).setAppId(ClientIdManager.appId).setCid(ClientIdManager.clientId).setVersion(StringDecryptor._se_v1("").intern()).withDefaults().setCallback(new ConfigCallback() {
            @Override
            public final void onFailure(Exception e) {
                // on network errors, switch to the next server and retry; else the caller is told
                if (e instanceof IOException) {
                    String serverKey = StringDecryptor._se_v1("").intern();
                    if (ServerManager.switchServer(serverKey, server)) {
                        CoreLogger.logMessage(StringDecryptor._se_v1("").intern() + server + StringDecryptor._se_v1("").intern() + ServerManager.getServer(serverKey));
                        // The retry builds a fresh request against the new server. Its returned
                        // map is not passed on here, so its outcome reaches the caller only
                        // through configCallback.
                        fetchDefaultConfig(configCallback);
                        return;
                    }
                }
                if (configCallback != null) {
                    configCallback.onFailure(e);
                }
            }

            @Override
            public final void onSuccess(String str) {
                CoreLogger.logMessage(StringDecryptor._se_v1("").intern() + str);
                if (configCallback != null) {
                    configCallback.onSuccess(str);
                }
            }

            @Override
            public final void onResult(Map<String, String> previous, Map<String, String> fetched) {
                // The server is marked as working before the result is forwarded, whether or not
                // the maps are null.
                ServerManager.confirmServer(StringDecryptor._se_v1("").intern(), server);
                if (configCallback != null) {
                    configCallback.onResult(previous, fetched);
                }
            }
        }).build();
        return RequestExecutor.execute(GtcProvider.context(), request);
    }

    public interface MapCallback {

        void onResult(Map<String, String> map);
    }
}
