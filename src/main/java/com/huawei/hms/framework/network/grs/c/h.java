/*
 * Turns GRS responses into flat analytics field maps and schedules their report. a(list, ...)
 * hands the batch to g on the report executor, and g calls a(f) for each response, which delegates
 * to b to build an insertion-ordered map of outcome, host and timing fields.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;

public class h {
    public static LinkedHashMap a(f grsResponse) {
        return b(grsResponse);
    }

    public static void a(ArrayList<f> grsResponses,
                              final long replyTime, final JSONArray jsonArray, final Context context) {
        // Nothing is reported when the context is null, the list is null or empty, or reporting is
        // disabled for this context; the task runs asynchronously after this method returns.
        if (context != null && grsResponses != null
                && grsResponses.size() > 0
                && HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
            HianalyticsHelper.getInstance().getReportExecutor().submit(new g(replyTime,
                context, grsResponses, jsonArray));
        }
    }

    private static LinkedHashMap<String, String> b(f grsResponse) {
        LinkedHashMapPack linkedHashMapPack = new LinkedHashMapPack();

        // Exception of the response, null if there is none.
        Exception t = grsResponse.d();
        // A failed response records the error code, exception class name and anonymized message in
        // place of the values from b() and c().
        if (t != null) {
            linkedHashMapPack.put(Hdbf8abc0._se_v1("").intern(), ExceptionCode.getErrorCodeFromException(t));
            linkedHashMapPack.put(Hdbf8abc0._se_v1("").intern(), t.getClass().getSimpleName());
            String anonymousMessage = StringUtils.anonymizeMessage(t.getMessage());
            linkedHashMapPack.put(Hdbf8abc0._se_v1("").intern(), anonymousMessage);
        } else {
            linkedHashMapPack.put(Hdbf8abc0._se_v1("").intern(), grsResponse.b());
            linkedHashMapPack.put(Hdbf8abc0._se_v1("").intern(), grsResponse.c());
        }
        try {
            // Only the host of k() is recorded; a malformed URL logs a warning and leaves out the
            // host key, while the remaining fields are still added.
            URL url = new URL(grsResponse.k());
            String host = url.getHost();
            linkedHashMapPack.put(Hdbf8abc0._se_v1("").intern(), host);
        } catch (MalformedURLException e) {
            Logger.w(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern(), e);
        }
        long whenLocal = grsResponse.g();
        linkedHashMapPack.put(Hdbf8abc0._se_v1("").intern(), whenLocal);
        long cacheTime = grsResponse.f();
        linkedHashMapPack.put(Hdbf8abc0._se_v1("").intern(), cacheTime);
        linkedHashMapPack.put("", grsResponse.h());
        return linkedHashMapPack.getAll();
    }
}
