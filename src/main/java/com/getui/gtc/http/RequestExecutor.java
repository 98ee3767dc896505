/*
 * Each call reads the module's stored map before queuing work on ScheduleQueue, so the value
 * returned never comes from this call's own fetch. The first call for a module returns null. The
 * queued task POSTs a JSON body to the url, hands the raw body to onSuccess, parses it into a flat
 * string map, stores that as the module's latest and then calls onResult. Any exception goes to
 * onFailure and leaves the stored map as it was.
 */
package com.getui.gtc.http;

import android.content.Context;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.http2.HttpClientHolder;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置请求：立即返回该模块上次取得的配置，同时在后台取新配置并经回调交出
 */
public final class RequestExecutor {
    /**
     * ConcurrentHashMap throws on a null key, so request.module must be non-null; withDefaults
     * guarantees that.
     */
    private static final Map<String, Map<String, String>> lastConfigs = new ConcurrentHashMap<>();

    public static Map<String, String> execute(Context context, final HttpRequest request) {
        final Map<String, String> previous = lastConfigs.get(request.module);
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public void run() {
                Map<String, String> fetched;
                try {
                    JSONObject json = new JSONObject();
                    json.put("module", request.module);
                    json.put("cid", request.cid);
                    json.put("version", request.version);
                    json.put("appid", request.appId);
                    Request httpRequest = new Request.Builder().url(request.url).method("POST")
                            .body(RequestBody.create(MediaType.parse("application/json"), json.toString()))
                            .tag(request.module).build();
                    Response response = HttpClientHolder.client.newCall(httpRequest).execute();
                    if (response.code != 200 || response.body() == null) {
                        // The status code becomes the exception message. For example, a 404
                        // reaches onFailure as an IOException with the message "404".
                        throw new IOException(String.valueOf(response.code));
                    }
                    String body = response.body().string();
                    if (request.callback != null) {
                        // onSuccess runs before parsing, so a body that then fails to parse gets
                        // both onSuccess and onFailure.
                        request.callback.onSuccess(body);
                    }
                    JSONObject object = new JSONObject(body);
                    fetched = new HashMap<>();
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // getString turns non-string values, such as numbers, booleans or nested
                        // objects, into their text.
                        fetched.put(key, object.getString(key));
                    }
                } catch (Exception e) {
                    if (request.callback != null) {
                        request.callback.onFailure(e);
                    }
                    return;
                }
                lastConfigs.put(request.module, fetched);
                if (request.callback != null) {
                    // The first argument is always null here, as the callback's contract says for
                    // fetched results.
                    request.callback.onResult(null, fetched);
                }
            }
        });
        return previous;
    }
}
