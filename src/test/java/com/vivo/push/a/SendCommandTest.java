/*
 * Checks how commands leave the SDK for other packages. Two tests install a fake push-service
 * package and register a service on it, initialise TagManager with the application and send a
 * ReportCommand. They then poll for the first started service and return the command id packed in
 * its extras, so the enabled flag on the package's ApplicationInfo decides whether 2012 or 2001 is
 * expected. A third test calls a.a directly and decodes the started intent back into a command
 * through CommandHandlerFactory.
 */
package com.vivo.push.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.vivo.push.PushCommand;
import com.vivo.push.TagManager;
import com.vivo.push.command.ReportCommand;
import com.vivo.push.command.NotificationCommand;
import com.vivo.push.handler.CommandHandlerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SendCommandTest {
    @Test
    public void aSentCommandIsDispatchedToThePushService() throws Exception {
        assertEquals(2012, sendWithPushServiceEnabled(true));
    }

    @Test
    public void aCommandWhileThePushServiceIsTurnedOffBecomesAPing() throws Exception {
        assertEquals(2001, sendWithPushServiceEnabled(false));
    }

    /** The id of the command that reaches the push service's package when a report is sent. */
    private static int sendWithPushServiceEnabled(boolean enabled) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pushService = new PackageInfo();
        pushService.packageName = "push.service";
        pushService.setLongVersionCode(1400L);
        pushService.applicationInfo = new ApplicationInfo();
        pushService.applicationInfo.packageName = "push.service";
        pushService.applicationInfo.enabled = enabled;
        shadowOf(app.getPackageManager()).installPackage(pushService);
        ComponentName service = new ComponentName("push.service", "push.service.Service");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        // Gives the registered component an intent filter, so service lookups on the package
        // manager can match it.
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(""));

        TagManager.getInstance().init(app);
        TagManager.getInstance().send(new ReportCommand(1020L));
        // The test waits for the send by polling up to 250 times, 20 ms apart (about 5 s). If no
        // service has started by then, getNextStartedService yields null and the next line fails.
        for (int i = 0; i < 250 && shadowOf(app).peekNextStartedService() == null; i++) {
            Thread.sleep(20);
        }
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("push.service", sent.getComponent().getPackageName());
        // Reads the command id stored under KEY_MESSAGE, or -1 when the message holds none.
        return PushCommand.messageOf(sent.getExtras()).getInt(PushCommand.KEY_MESSAGE, -1);
    }

    @Test
    public void aCommandGoesToThePackageAsAnIntentItsReceiverReadsBack() {
        Application app = RuntimeEnvironment.getApplication();
        a.a(app, "other.app", new NotificationCommand("other.app", 5L, null));

        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("other.app", sent.getPackage());
        // Decoding through the factory rather than into a NotificationCommand made by the test
        // checks that the message alone carries enough to pick its command type.
        PushCommand received = CommandHandlerFactory.createCommand(PushCommand.messageOf(sent.getExtras()));
        assertEquals(5L, ((NotificationCommand) received).getMsgId());
        // The package read back is the sending app's own package, not the target other.app given
        // to the constructor.
        assertEquals(app.getPackageName(), received.getPackageName());
    }
}
