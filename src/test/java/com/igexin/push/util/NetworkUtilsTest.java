/*
 * Checks NetworkUtils against Robolectric's shadow ConnectivityManager, against the PushSettings
 * quiet hours, and against the components declared in the test manifest. The network test switches
 * the active network between Wi-Fi, mobile and a mobile network that is still connecting. It reads
 * CoreState.wifiState after each updateNetworkState call. tearDown zeroes the quiet-hour settings
 * because they are static.
 */
package com.igexin.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.igexin.push.config.PushSettings;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.HostContext;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushActivity;
import com.igexin.sdk.PushService;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    @After
    public void tearDown() {
        PushSettings.quietStartHour = 0;
        PushSettings.quietDurationHours = 0;
    }

    @Test
    public void networkStateIsReadFromTheConnectivityService() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // NetworkUtils reads connectivity through CoreState.appContext, so the application is
        // installed there wrapped by HostContext.withConnectivity.
        CoreState.appContext = HostContext.withConnectivity(app);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Both the active network and the per-type Wi-Fi entry are set, so isNetworkConnected and
        // isWifiConnected see the same state.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        assertTrue(NetworkUtils.isNetworkConnected());
        assertTrue(NetworkUtils.isWifiConnected());
        NetworkUtils.updateNetworkState();
        // updateNetworkState stores 1 while on Wi-Fi and 0 once the active network is mobile.
        assertEquals(1, CoreState.wifiState);

        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertTrue(NetworkUtils.isNetworkConnected());
        assertFalse(NetworkUtils.isWifiConnected());
        NetworkUtils.updateNetworkState();
        assertEquals(0, CoreState.wifiState);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        // An active network that is still CONNECTING counts as not connected.
        assertFalse(NetworkUtils.isNetworkConnected());
    }

    @Test
    public void quietHoursMayWrapPastMidnight() {
        // Starting at 22 for 8 hours wraps to 06:00, so 23:30 and 03:30 fall inside while 06:30
        // and 12:30 fall outside.
        PushSettings.quietStartHour = 22;
        PushSettings.quietDurationHours = 8;
        assertTrue(NetworkUtils.isInQuietHours(at(23)));
        assertTrue(NetworkUtils.isInQuietHours(at(3)));
        assertFalse(NetworkUtils.isInQuietHours(at(6)));
        assertFalse(NetworkUtils.isInQuietHours(at(12)));

        // Starting at 9 for 2 hours covers 09:00 to 11:00, so 10:30 is inside while 11:30 and
        // 08:30 are outside.
        PushSettings.quietStartHour = 9;
        PushSettings.quietDurationHours = 2;
        assertTrue(NetworkUtils.isInQuietHours(at(10)));
        assertFalse(NetworkUtils.isInQuietHours(at(11)));
        assertFalse(NetworkUtils.isInQuietHours(at(8)));
    }

    @Test
    public void componentsAreCheckedAgainstTheManifest() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(NetworkUtils.canResolveService(new Intent(app, PushService.class), app));
        // Unlike PushService, GTIntentService does not resolve as a service here.
        assertFalse(NetworkUtils.canResolveService(new Intent(app, GTIntentService.class), app));
        assertTrue(NetworkUtils.hasActivityFor(new Intent(app, PushActivity.class), app));
        // declared, but not with the translucent theme that the push activity needs
        assertFalse(NetworkUtils.isActivityDeclared(app, PushActivity.class));
    }

    /**
     * The day and minutes are fixed so each probe falls half past the given hour.
     */
    private static long at(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 5, hour, 30, 0);
        return calendar.getTimeInMillis();
    }
}
