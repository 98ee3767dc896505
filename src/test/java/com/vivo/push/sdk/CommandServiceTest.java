/*
 * Drives CommandService the way the push service would. Each test packs a command into an intent
 * and starts the service through Robolectric. It then polls for the effect: a posted notification,
 * a started activity, a call on Recorder, a change in TagStore or a component's enabled state.
 * setUp installs the Recorder as PushSdk's callback before each test. The deliver overloads build
 * on each other: a raw PushMessage or a PushCommand becomes an intent, which the innermost
 * overload addresses to CommandService. Results are awaited by polling rather than read at once.
 */
package com.vivo.push.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;
import com.vivo.push.command.NotificationCommand;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.UnvarnishedMessageCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.tags.TagStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommandServiceTest {
    private Application app;
    /**
     * A field initialiser, so JUnit's new instance per test gives each test a fresh Recorder with
     * nothing left over from earlier tests.
     */
    private final Recorder callback = new Recorder();

    /** The app's callback: records what reaches it. */
    private static final class Recorder implements PushMessageCallback {
        /**
         * Volatile, so values written by the callback are seen by the test thread while it polls
         * in await.
         */
        volatile String arrived;
        volatile UnvarnishedMessage passedThrough;
        volatile UPSNotificationMessage clicked;
        volatile String tagRequest;

        @Override
        public boolean onNotificationMessageArrived(Context context, String notificationJson) {
            arrived = notificationJson;
            return false;
        }

        @Override
        public boolean isAllowNet(Context context) {
            return false;
        }

        @Override
        public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
            clicked = message;
        }

        @Override
        public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
            passedThrough = message;
        }

        /**
         * Only the request id is kept; the tag test waits for it after delivering command 8.
         */
        @Override
        public void onSetTags(Context context, int code, List<String> aliases, List<String> tags, String requestId) {
            tagRequest = requestId;
        }

        @Override
        public void onDelTags(Context context, int code, List<String> aliases, List<String> tags, String requestId) {
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PushSdk.getInstance().setCallback(callback);
    }

    /** The push service starts the SDK's component with the command. */
    private void deliver(Intent intent) {
        // Addressing the intent explicitly to CommandService is what buildService needs to create
        // the service with it.
        intent.setClass(app, CommandService.class);
        // create then startCommand(0, 1) runs onCreate and a single onStartCommand with flags 0
        // and start id 1.
        Robolectric.buildService(CommandService.class, intent).create().startCommand(0, 1);
    }

    private void deliver(PushCommand command) {
        Intent intent = new Intent();
        command.a(intent);
        deliver(intent);
    }

    /** A message as the push service packs one: command id, sender, then the command's fields. */
    private void deliver(int commandId, Object... fields) {
        PushMessage message = new PushMessage();
        message.putInt(PushCommand.KEY_MESSAGE, commandId);
        // Every value goes under KEY_MESSAGE in the order given; that order follows the layout
        // described above.
        message.putString(PushCommand.KEY_MESSAGE, "push.service");
        for (Object field : fields) {
            // Integers, strings and null, and lists each get their own put method. Any other value
            // is cast to List<String>, so a non-list fails with ClassCastException.
            if (field instanceof Integer) {
                message.putInt(PushCommand.KEY_MESSAGE, (Integer) field);
            } else if (field == null || field instanceof String) {
                message.putString(PushCommand.KEY_MESSAGE, (String) field);
            } else {
                message.putStringArrayList(PushCommand.KEY_MESSAGE, new ArrayList<>((List<String>) field));
            }
        }
        deliver(new Intent().putExtra(PushCommand.KEY_MESSAGE, message));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about five seconds), then checks once more so that a
        // timeout fails the test.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static InsideNotificationItem item(int skipType) {
        // Only skipType varies between tests; the params map supplies the page=news extra that the
        // click test expects on the opened activity.
        return new InsideNotificationItem(0, null, "title", "text", null, null, null, false, skipType, null,
                new HashMap<>(Collections.singletonMap("page", "news")));
    }

    @Test
    public void aNotificationCommandShowsANotification() throws Exception {
        NotificationItemCommand command = new NotificationItemCommand();
        command.item = item(1);
        deliver(command);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Exactly one notification is expected; with none or more than one the condition stays
        // false until the timeout fails the test.
        await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("title", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("text", shown.extras.getString(Notification.EXTRA_TEXT));
        // The callback gets the notification as text, and that text must include the title.
        assertTrue(callback.arrived.contains("title"));
    }

    @Test
    public void aClickedNotificationOpensTheAppWithTheMessagesParameters() throws Exception {
        // Sent to this app's own package with message id 9. The test expects a click to be
        // reported with that id and an activity of this package to open.
        deliver(new NotificationCommand(app.getPackageName(), 9L, item(1)));

        await(() -> callback.clicked != null);
        // Both the callback and the activity start are awaited separately, since neither is known
        // to happen before the other.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName(), opened.getComponent().getPackageName());
        assertEquals("news", opened.getStringExtra("page"));
        assertEquals(9L, callback.clicked.getMsgId());
    }

    @Test
    public void aPassThroughCommandReachesTheAppsCallback() throws Exception {
        UnvarnishedMessageCommand command = new UnvarnishedMessageCommand();
        // Same array layout as in the round-trip test: target type 0, no target, content "hello"
        // and no params.
        command.message = new UnvarnishedMessage("[0,null,\"hello\",null]");
        deliver(command);

        await(() -> callback.passedThrough != null);
        assertEquals("hello", callback.passedThrough.getContent());
    }

    @Test
    public void tagCommandsUpdateTheStoredTags() throws Exception {
        // text (request id), count, names, tags
        deliver(8, "request", 0, Arrays.asList("sports"), Arrays.asList("news"));
        // Command 8, with names [sports] and tags [news], must add sports to the stored tags and
        // pass request id "request" to onSetTags.
        await(() -> TagStore.getInstance().getTags().contains("sports"));
        await(() -> "request".equals(callback.tagRequest));

        // Command 10, with the same name list and no tags, must remove sports again.
        deliver(10, "again", 0, Arrays.asList("sports"), Collections.emptyList());
        await(() -> !TagStore.getInstance().getTags().contains("sports"));
    }

    @Test
    public void aComponentToggleChangesTheComponentsEnabledState() throws Exception {
        ComponentName service = new ComponentName(app, CommandService.class);
        PackageManager packageManager = app.getPackageManager();
        shadowOf(packageManager).addIntentFilterForService(service, new IntentFilter(""));
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(new ArrayList<>());

        // text, count, service state, receiver state
        deliver(12, null, 0, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, -1);
        // The service is first set to disabled and then to enabled, so each step shows up as a
        // change in the package manager's setting.
        await(() -> packageManager.getComponentEnabledSetting(service)
                == PackageManager.COMPONENT_ENABLED_STATE_DISABLED);

        deliver(12, null, 0, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, -1);
        await(() -> packageManager.getComponentEnabledSetting(service)
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }
}
