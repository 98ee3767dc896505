/*
 * Checks which OtaUpdateListener callback OtaUpdateHelper reaches when an update check cannot
 * complete. A local server is set as the check URL, and a listener records each callback as text.
 * awaitAnswer pumps the main looper until the first answer arrives or 20 seconds pass. The
 * listener is registered in setUp before any check starts and is cleared in tearDown.
 */
package com.huawei.updatesdk.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.updatesdk.UpdateHost;
import com.huawei.updatesdk.a.b.c.c.c;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateListener;
import com.huawei.updatesdk.support.app.env.holder.AppContext;
import com.huawei.updatesdk.task.TaskTracker;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The store request's HTTP method is a hidden name (""), which the platform refuses before it connects: each try
 * ends as an I/O failure, is retried three times, and the check ends without an answer from the store.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaUpdateHelperTest {
    private final List<String> answers = new ArrayList<>();
    private UpdateHost.Server server;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        server = new UpdateHost.Server("{}".getBytes(StandardCharsets.UTF_8));
        c.setUrl(server.url("/check"));
        OtaUpdateHelper.setOtaUpdateInfo(new OtaUpdateListener() {
            @Override
            public void onCheckFailed(int responseCode) {
                answers.add("failed " + responseCode);
            }

            @Override
            public void onRequestRejected(int responseCode) {
                answers.add("rejected " + responseCode);
            }

            @Override
            public void onUpdateFound(AppInfo appInfo) {
                answers.add("found");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the listener keeps a callback that arrives late from writing into the list of a
        // later test.
        OtaUpdateHelper.setOtaUpdateInfo(null);
        server.close();
    }

    private void awaitAnswer() {
        long end = System.currentTimeMillis() + 20000;
        // The loop stops at the first answer; if 20 seconds pass without one, the list stays empty
        // and the assertions that follow fail.
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void checkThatGetsNoAnswerFromTheStoreIsRejected() {
        OtaUpdateHelper.checkUpdate(false);
        awaitAnswer();

        assertEquals(List.of("rejected 0"), answers);
        // A request count of zero shows the check failed before any connection reached the server.
        assertEquals(0, server.requests.get());
    }

    @Test
    public void requestWithoutRegisteredAnswerClassFailsTheCheck() {
        // An anonymous subclass of c named "unregistered" is run through TaskTracker, with an
        // UpdateCallback built with true.
        TaskTracker.createTask(new c("unregistered") { }, new OtaUpdateHelper.UpdateCallback(true));
        awaitAnswer();

        assertEquals(List.of("failed 0"), answers);
    }
}
