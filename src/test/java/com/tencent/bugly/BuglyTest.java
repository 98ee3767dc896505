/*
 * Drives Bugly's init, its beta download receiver and its install check. Init is checked through
 * the stored app id, the channel and a persisted value. The receiver is checked by a task it must
 * start after a broadcast. The install check compares a file against a hex digest and, when it
 * passes, starts an activity.
 */
package com.tencent.bugly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;

import com.tencent.bugly.beta.download.BetaReceiver;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.global.e;
import com.tencent.bugly.proguard.J;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BuglyTest {
    @Test
    public void initialisingStartsTheRegisteredModulesAndStoresTheChannel() {
        Context context = RuntimeEnvironment.getApplication();
        final boolean[] started = {false};
        b.a(new a() {
            @Override
            public void init(Context appContext, boolean debuggable, BuglyStrategy strategy) {
                started[0] = true;
            }
        });
        // The anonymous a registered just before has its init called by this four-argument call.
        b.a(context, "app-1", false, new BuglyStrategy().setAppChannel("store"));
        assertTrue(started[0]);
        assertEquals("app-1", com.tencent.bugly.crashreport.common.info.a.a(context).e());
        assertEquals("store", com.tencent.bugly.crashreport.common.info.a.a(context).I);
        // The channel is also stored as bytes, read back under id 556 and the blank key.
        assertArrayEquals("store".getBytes(), J.a(context, b.b).a(556, null, true).get(""));
    }

    @Test
    public void receiverRunsAnAddedTaskWhenWifiComesOnItsBroadcast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is mobile while the task is added.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The static field gets the app context before any task is added.
        e.b.v = context;
        final CountDownLatch downloading = new CountDownLatch(1);
        BetaReceiver.addTask(new DownloadTask("http://127.0.0.1/app.apk", null, null) {
            @Override
            public void download() {
                downloading.countDown();
            }

            @Override
            public void stop() {
            }
        });
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast is explicit, so it reaches BetaReceiver with no registered filter.
        context.sendBroadcast(new Intent(BetaReceiver.CONNECTIVITY_CHANGE).setClass(context, BetaReceiver.class));
        // Idling the main looper delivers the broadcast before the wait begins.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The latch counts down when the task's download runs; the five-second wait allows for it
        // running on another thread.
        assertTrue(downloading.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void installerOpensOnlyAPackageWithTheExpectedDigest() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getFilesDir(), "app.apk");
        Files.write(apk.toPath(), "package".getBytes());
        // A digest that does not match gives false and starts no activity.
        assertFalse(com.tencent.bugly.beta.global.a.a(context, apk, "00"));
        assertNull(shadowOf(context).getNextStartedActivity());
        assertTrue(com.tencent.bugly.beta.global.a.a(context, apk, "efe90a8e604a7c840e88d03a67f6b7d8"));
        assertNotNull(shadowOf(context).getNextStartedActivity());

        // an app that targets Android 7 or later can't hand the installer a file uri
        StrictMode.enableDeathOnFileUriExposure();
        try {
            // With file uri exposure now fatal, the same matching file gives false instead of
            // opening the installer.
            assertFalse(com.tencent.bugly.beta.global.a.a(context, apk, "efe90a8e604a7c840e88d03a67f6b7d8"));
        } finally {
            // Turned off in finally so later tests do not inherit the strict mode setting.
            StrictMode.disableDeathOnFileUriExposure();
        }
    }
}
