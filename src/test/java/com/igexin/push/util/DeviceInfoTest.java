/*
 * Checks DeviceInfo's info string and its once-a-day upload stamp, plus
 * PackageUtils.findServiceInfo's manifest lookup, all against the Robolectric application.
 * uploadInfo reports through a callback, so the test waits on a latch for up to 10 s before
 * reading the result.
 */
package com.igexin.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.Pair;

import com.igexin.push.core.CoreState;
import com.igexin.push.core.properties.FileProperties;
import com.igexin.sdk.PushService;
import com.meizu.cloud.pushsdk.NotificationService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.app.GtPushService;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Test
    public void deviceInfoNamesTheDeviceTheAppsTargetAndItsPackage() {
        Context context = RuntimeEnvironment.getApplication();
        // Model, SDK, release, the target level, the primary ABI and the package name must appear
        // contiguously and in this order.
        String info = DeviceInfo.buildDeviceInfo(context);
        // the separator is hidden (""): the fields follow each other in their order
        assertTrue(info, info.contains(Build.MODEL + Build.VERSION.SDK + Build.VERSION.RELEASE + "34"
                + DeviceInfo.getPrimaryAbi() + "unnamed.app"));
    }

    @Test
    public void uploadIsStampedSoThatItIsDueOnlyOnceADay() throws Exception {
        CoreState.appContext = RuntimeEnvironment.getApplication();
        FileProperties.getInstance().putValue("", 0L);
        assertTrue(DeviceInfo.shouldUpload());

        CountDownLatch done = new CountDownLatch(1);
        // Starts as true, so a false after the latch can only come from the callback reporting
        // failure.
        AtomicBoolean sent = new AtomicBoolean(true);
        DeviceInfo.uploadInfo(success -> {
            sent.set(success);
            done.countDown();
        }, RuntimeEnvironment.getApplication());
        // If the callback never fires, await returns false after 10 s and the test fails instead
        // of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // the payload's charset name is hidden (""), so nothing is sent; the attempt is still stamped
        assertFalse(sent.get());
        // Once attempted, even a failed upload is not due again.
        assertFalse(DeviceInfo.shouldUpload());
    }

    @Test
    public void declaredServiceExtendingTheClassIsFound() {
        Context context = RuntimeEnvironment.getApplication();
        // The first declared service extending Service is this one, and second holds its loaded
        // class.
        Pair<ServiceInfo, Class> found = PackageUtils.findServiceInfo(context, Service.class);
        assertEquals(NotificationService.class.getName(), found.first.name);
        assertEquals(NotificationService.class, found.second);
        // Looking up by PushService finds the declared subclass GtPushService.
        assertEquals(GtPushService.class, PackageUtils.findServiceInfo(context, PushService.class).second);
    }
}
