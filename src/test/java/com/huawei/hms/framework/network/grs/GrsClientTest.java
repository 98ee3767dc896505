/*
 * Covers a service-address lookup that finds no address, and the back-off that a 503 answer sets.
 * The first test asks the client for a URL, then drives the task manager directly over a
 * persistent cache and counts the tasks on its executor. It then passes a 503 response through the
 * dispatcher and checks that a second query starts no new task. The second test puts a one-entry
 * service list in the cache, runs a country query and checks that the list grew to two.
 */
package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.huawei.hms.framework.network.grs.c.f;
import com.huawei.hms.framework.network.grs.client.RequestDispatcher;
import com.huawei.hms.framework.network.grs.client.TaskManager;
import com.huawei.hms.framework.network.grs.report.ServiceInfoReport;
import com.huawei.hms.framework.network.grs.storage.GrsRequest;
import com.huawei.hms.framework.network.grs.storage.PersistentCache;

import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The local config and the server list are hidden asset names, so no address is configured: the lookup runs
// through the local config and the remote query and ends without an answer.
@RunWith(RobolectricTestRunner.class)
public class GrsClientTest {
    @Test
    public void lookupWithoutConfigEndsEmptyAndBackOffAfter503StopsFurtherQueries() {
        Context context = RuntimeEnvironment.getApplication();
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry("CN");
        assertNull(new GrsClient(context, info).synGetGrsUrl("update", "url"));

        TaskManager manager = new TaskManager();
        PersistentCache cache = new PersistentCache(context, "answers");
        manager.setConfig(new GrsRequest(cache));
        // getTaskCount counts every task ever submitted to this pool, so it shows whether a query
        // started new work.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) TaskManager.getExecutor(manager);
        ServiceInfoReport report = new ServiceInfoReport(info, context);
        report.addService("update");
        assertNull(manager.querySync(report, "update", cache));
        long queries = executor.getTaskCount();
        // The first query without a cached answer submits two tasks to this executor.
        assertEquals(2, queries);

        // A 503 response with 60 in its header sets a back-off of 60 seconds; the dispatcher's
        // request uses the same cache as the manager.
        new RequestDispatcher(report, new GrsRequest(cache))
            .a(new f(503, Collections.singletonMap("", Collections.singletonList("60")), new byte[0], 1));
        assertNull(manager.querySync(report, "update", cache));
        // An unchanged task count shows that, during the back-off, the query returns null without
        // submitting any work.
        assertEquals(queries, executor.getTaskCount());
    }

    @Test
    public void countryQueryMergesItsServiceIntoTheCachedServiceList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        com.huawei.hms.framework.network.grs.a.a holder = new com.huawei.hms.framework.network.grs.a.a(context);
        // Puts a service list holding one other service in the cache, so the query's own service
        // must be added to reach two.
        holder.c().b("", "{\"\":[\"other\"]}");

        String country = new com.huawei.hms.framework.network.grs.c.c(context, holder, new GrsBaseInfo()).a(true);

        assertEquals("", country);
        JSONArray services = new JSONObject(holder.c().a("", "")).getJSONArray("");
        assertEquals(2, services.length());
    }
}
