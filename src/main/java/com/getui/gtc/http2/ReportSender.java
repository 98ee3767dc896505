/*
 * Sends one report to a server chosen from a ServerManager pool. The text is Base64-encoded into a
 * JSON body with the report type and ClientIdManager.clientId, then posted through the shared
 * client with a GtRASCryptoInterceptor. The server is confirmed to ServerManager once the call
 * completes.
 */
package com.getui.gtc.http2;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import android.util.Base64;
import com.getui.gtc.encoding.ClientIdManager;
import com.getui.gtc.util.log.CoreLogger;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import org.json.JSONObject;

public final class ReportSender {
    // Retries on another server while I/O errors occur and a fallback server is available.
    public static void sendReport(String data, int type) throws Exception {
        String logTag = Hdbf8abc0._se_v1("").intern();
        while (true) {
            String poolName = Hdbf8abc0._se_v1("").intern();
            String server = ServerManager.getServer(poolName);
            try {
                Request.Builder builder = new Request.Builder()
                        .url(String.format(Hdbf8abc0._se_v1("").intern(), server))
                        .method(Hdbf8abc0._se_v1("").intern());
                MediaType mediaType = MediaType.parse(Hdbf8abc0._se_v1("").intern());
                JSONObject json = new JSONObject();
                json.put(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
                json.put(Hdbf8abc0._se_v1("").intern(), String.valueOf(type));
                json.put(Hdbf8abc0._se_v1("").intern(), ClientIdManager.clientId);
                // Base64 flag 0 is DEFAULT, which inserts line breaks, and getBytes uses the
                // platform default charset.
                json.put(Hdbf8abc0._se_v1("").intern(), new String(Base64.encode(data.getBytes(), 0), Hdbf8abc0._se_v1("").intern()));

                Request request = builder.body(RequestBody.create(mediaType, json.toString()))
                        .cryptInterceptor(new GtRASCryptoInterceptor(ClientIdManager.dnsConfig, ClientIdManager.ipConfig))
                        .tag(new StringBuilder(Hdbf8abc0._se_v1("").intern()).append(type).append(Hdbf8abc0._se_v1("").intern()).toString())
                        .build();

                // The raw, unencoded report text is written to the info log before sending.
                CoreLogger.logInfo(new StringBuilder(logTag).append(type).append(Hdbf8abc0._se_v1("").intern()).append(data).toString());
                HttpClientHolder.client.newCall(request).execute();
                // Reached only after execute returns, so a server is confirmed only when a call to
                // it completed.
                ServerManager.confirmServer(poolName, server);
                return;
            } catch (Exception e) {
                CoreLogger.logWarn(new StringBuilder(logTag).append(type).append(Hdbf8abc0._se_v1("").intern()).append(e.getMessage()).toString());
                // Every failure is logged first. Only an IOException followed by a successful
                // switchServer leads to another pass with the newly chosen server.
                if (!(e instanceof IOException) || !ServerManager.switchServer(poolName, server)) {
                    throw e;
                }
                CoreLogger.logWarn(new StringBuilder(logTag).append(type).append(Hdbf8abc0._se_v1("").intern()).append(server).append(Hdbf8abc0._se_v1("").intern()).append(ServerManager.getServer(poolName)).toString());
            }
        }
    }
}
