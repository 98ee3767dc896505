/*
 * Sends one analytics event for a batch of GRS responses from a background thread. run() records
 * the reply time and network type, merges one chosen response's field map from h.a directly into
 * the event, and appends every other response as a JSONObject to the array d, which is attached as
 * a string when non-empty.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.report.GrsHianalyticsData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class g implements Runnable {
    /**
     * Inputs supplied by h.a; the task removes the main entry from list c and appends to array d,
     * so both have changed once run() finishes.
     */
    public final long a;
    public final Context b;
    public final ArrayList c;
    public final JSONArray d;

    public g(long replyTime, Context context, ArrayList grsResponses, JSONArray jsonArray) {
        this.a = replyTime;
        this.b = context;
        this.c = grsResponses;
        this.d = jsonArray;
    }

    @Override
    public void run() {
        HianalyticsBaseData grsBaseHianalyticsData = new GrsHianalyticsData();

        grsBaseHianalyticsData.put(Hdbf8abc0._se_v1("").intern(), this.a);
        long lg = NetworkUtil.getNetworkType(this.b);
        grsBaseHianalyticsData.put(Hdbf8abc0._se_v1("").intern(), lg);

        // The first response whose m() is true becomes the main entry; otherwise the last response does.
        boolean isMainReport = false;
        Iterator iterator = this.c.iterator();
        while (iterator.hasNext()) {
            f r = (f) iterator.next();
            if (r.m()) {
                LinkedHashMap lm = h.a(r);
                grsBaseHianalyticsData.put(lm);
                // Removed so the main entry is not serialized a second time into the JSON array
                // below.
                iterator.remove();
                isMainReport = true;
                break;
            }
        }

        // With three responses and none flagged, the third becomes the main entry and the first
        // two go to the array; an empty list adds no main entry.
        if (!isMainReport && this.c.size() > 0) {
            ArrayList mainList = this.c;
            f failResponse = (f) mainList.get(mainList.size() - 1);
            grsBaseHianalyticsData.put(h.a(failResponse));
            mainList.remove(failResponse);
        }

        // The remaining responses are added to the JSON array.
        if (this.c.size() > 0) {
            Iterator iterator2 = this.c.iterator();
            while (iterator2.hasNext()) {
                f failResponse = (f) iterator2.next();
                JSONObject json = new JSONObject(h.a(failResponse));
                this.d.put(json);
            }
        }

        // d may already hold entries from the caller, so this checks its final length rather than
        // the list size.
        if (this.d.length() > 0) {
            String jsonString = this.d.toString();
            grsBaseHianalyticsData.put(Hdbf8abc0._se_v1("").intern(), jsonString);
        }
        JSONObject jo = new JSONObject(grsBaseHianalyticsData.get());
        Logger.d(Hdbf8abc0._se_v1("").intern(),  Hdbf8abc0._se_v1("").intern(), jo);
        HianalyticsHelper.getInstance().onEvent(grsBaseHianalyticsData.get(),
            Hdbf8abc0._se_v1("").intern());
    }
}
