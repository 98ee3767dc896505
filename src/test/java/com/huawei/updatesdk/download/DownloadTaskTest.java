/*
 * Drives a DownloadTask against a local UpdateHost.Server that serves a fixed 40000-byte payload.
 * A listener on the StatusNotifier dispatcher records each status as a pair, and the tests assert
 * that sequence, the written file and the installer activity that gets started. Each test sets up
 * a fresh context, server and listener, then removes the listener and closes the server, because
 * the dispatcher is shared. Two tests call InstallLauncher and PackageInstallerActivity directly
 * to check the failure codes they report.
 */
package com.huawei.updatesdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;

import com.huawei.updatesdk.UpdateHost;
import com.huawei.updatesdk.core.intent.SafeIntent;
import com.huawei.updatesdk.observer.Listener;
import com.huawei.updatesdk.observer.StatusNotifier;
import com.huawei.updatesdk.support.app.env.holder.AppContext;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The download directory is the cache path joined with a hidden name (""), and the file inside it too, so the
 * download is written to the cache path itself: the host here gives a cache path that is a plain file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private final List<int[]> statuses = new ArrayList<>();
    /**
     * Each entry is {status, the int extra under ""}; the second value is -1 when the intent
     * carries no such extra.
     */
    private final Listener listener = (status, intent) -> statuses.add(new int[]{status, intent.getInt("", -1)});
    private final byte[] apk = new byte[40000];
    private Application app;
    private File cache;
    private UpdateHost.Server server;

    @Before
    public void setUp() throws Exception {
        // Seed 7 gives the same payload bytes on every run, so the server content and the expected
        // hash match across tests.
        new Random(7).nextBytes(apk);
        app = RuntimeEnvironment.getApplication();
        cache = new File(app.getFilesDir(), "cache-path");
        // The file is created before the context is set up, so getCacheDir returns a path that
        // already exists.
        cache.createNewFile();
        // Only getCacheDir is overridden; every other call goes through to the Robolectric
        // application.
        AppContext.getInstance().init(new ContextWrapper(app) {
            @Override
            public File getCacheDir() {
                return cache;
            }
        });
        UpdateHost.provideHiddenDigest();
        server = new UpdateHost.Server(apk);
        StatusNotifier.getDispatcher().addListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        StatusNotifier.getDispatcher().removeListener(listener);
        server.close();
    }

    private void download(String hash) throws Exception {
        DownloadRecord record = new DownloadRecord();
        record.setName("com.example.store");
        record.setUrl(server.url("/store.apk"));
        record.setSize(apk.length);
        record.setFileHash(hash);
        // get() blocks until the background work is done, and idling the main looper then runs
        // whatever the task posted there, so the statuses are complete before any assertion.
        new DownloadTask(record).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadWithMatchingHashIsKeptAndHandedToTheInstaller() throws Exception {
        StringBuilder hash = new StringBuilder();
        // Lower-case hex with two digits per byte; for example, byte 0x0a becomes "0a" and -1
        // becomes "ff", giving 64 characters for SHA-256.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(apk)) {
            hash.append(String.format("%02x", b));
        }
        download(hash.toString());

        // progress (1), the install status "starting" (2), then "completed" (0) with message code 4
        assertEquals(3, statuses.size());
        assertArrayEquals(new int[]{1, -1}, statuses.get(0));
        assertEquals(2, statuses.get(1)[0]);
        assertArrayEquals(new int[]{0, 4}, statuses.get(2));
        // The file at the cache path must equal the served bytes exactly.
        assertArrayEquals(apk, java.nio.file.Files.readAllBytes(cache.toPath()));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageInstallerActivity.class.getName(), started.getComponent().getClassName());
        // the path and the caller go under one hidden extra name (""): the caller, put last, stays
        assertEquals("com.example.store", started.getStringExtra(""));
    }

    @Test
    public void downloadWithOtherHashIsDroppedAsAnError() throws Exception {
        // "00" can never equal a 64-character digest, so the check after the download fails.
        download("00");

        assertEquals(2, statuses.size());
        assertEquals(1, statuses.get(0)[0]);
        assertArrayEquals(new int[]{0, 5}, statuses.get(1));
        // The failed download's file is deleted from the cache path.
        assertFalse(cache.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void installWithoutPackageFileReportsFailureAndRemovedListenerHearsNothing() {
        // Points to a file that is never created.
        InstallLauncher.installPackage(app, new File(app.getFilesDir(), "missing.apk").getPath(), "caller");
        assertEquals(2, statuses.size());
        // The last of the two statuses carries the install status 2 with code -10003, and no
        // activity is started.
        assertArrayEquals(new int[]{2, -10003}, statuses.get(1));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the listener is removed, reportStatus must not reach the list, so its size stays at
        // 2.
        StatusNotifier.getDispatcher().removeListener(listener);
        InstallLauncher.reportStatus(3, 1);
        assertEquals(2, statuses.size());
    }

    @Test
    public void installerThatRefusesAFileUriIsReportedAsNoInstaller() {
        // what the platform sets for an app that targets Android 7 or later
        StrictMode.enableDeathOnFileUriExposure();
        // Creating the activity with the cache path makes it hand out that path under the
        // death-on-exposure policy; the finally block turns the policy off again so it cannot
        // reach other tests.
        try {
            Robolectric.buildActivity(PackageInstallerActivity.class,
                    new Intent(app, PackageInstallerActivity.class).putExtra("", cache.getPath())).create();
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
        // Only one status comes through: install status 2 with code -10002.
        assertEquals(1, statuses.size());
        assertArrayEquals(new int[]{2, -10002}, statuses.get(0));
    }
}
