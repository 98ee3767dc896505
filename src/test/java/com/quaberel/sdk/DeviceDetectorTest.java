/*
 * Checks that DeviceDetector reports the Sony device code when the brand is Sony and the package
 * manager can resolve a push service for the action the code queries.
 */
package com.quaberel.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;

import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.SdkGlobals;
import com.quaberel.sdk.platform.DeviceDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetectorTest {
    @Test
    public void brandFromTheSystemPropertiesWithItsPushServiceGivesTheDeviceType() {
        Context context = RuntimeEnvironment.getApplication();
        // The detector takes its context from this static field, so it is set before the call.
        SdkGlobals.appContext = context;
        // Build.BRAND is a static final field, so it is set through reflection.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Sony");
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = "vendor.push";
        resolveInfo.serviceInfo.name = "vendor.push.PushService";
        // the host's push service, under the action the code names
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(""), resolveInfo);
        assertEquals(CoreConsts.Device.SONY.code, DeviceDetector.getDeviceType());
    }
}
