/*
 * Drives each push handler directly with a hand-built intent or message. A recording callback
 * appends one tagged string per call, so each test checks both which callbacks ran and in what
 * order. Effects outside the callback are read from Robolectric shadows: posted notifications,
 * started activities, broadcasts and shared preferences. JUnit makes a new instance for each test,
 * so the list of calls starts empty every time.
 */
package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.event.MessageArriveHandler;
import com.meizu.cloud.pushsdk.handler.event.NotificationCancelHandler;
import com.meizu.cloud.pushsdk.handler.intent.NotificationClickHandler;
import com.meizu.cloud.pushsdk.handler.intent.NotificationHandler;
import com.meizu.cloud.pushsdk.handler.intent.SwitchHandler;
import com.meizu.cloud.pushsdk.handler.intent.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.TokenHandler;
import com.meizu.cloud.pushsdk.handler.message.NotificationShowHandler;
import com.meizu.cloud.pushsdk.handler.notification.NotificationDisplayer;
import com.meizu.cloud.pushsdk.handler.unregister.UnRegisterHandler;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.androidstyle.AndroidTextNotification;
import com.meizu.cloud.pushsdk.notification.DefaultNotification;
import com.meizu.cloud.pushsdk.notification.flymestyle.FlymePicNotification;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushHandlersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each entry joins a callback's tag with its argument, for example "token:tok", so one list
     * equality checks both order and content.
     */
    private final List<String> calls = new ArrayList<>();

    private final HandlerCallback callback = new HandlerCallback() {
        public void onMessage(Context context, MzPushMessage message) {
            // Records only the message's self-defined content, which is the part the click and
            // arrival tests set through "self_define".
            calls.add("message:" + message.getSelfDefineContentString());
        }

        public void onMessage(Context context, String message) {
            calls.add("text:" + message);
        }

        public void onThroughMessage(Context context, String message, String query) {
            // Joins message and query with "?" so a single entry shows both arguments.
            calls.add("through:" + message + "?" + query);
        }

        public void onIntent(Context context, Intent intent) {
            calls.add("intent:" + intent.getAction());
        }

        public void onSwitch(Context context, boolean isOpen) {
            calls.add("switch:" + isOpen);
        }

        public void onToken(Context context, String token) {
            calls.add("token:" + token);
        }

        public void notifyUnRegister(Context context, UnRegisterStatus status) {
            calls.add("unregister:" + status.isUnRegisterSuccess());
        }

        // Records only that a builder was handed over, since the builder's settings are not
        // compared.
        public void setupNotificationBuilder(PushNotificationBuilder builder) {
            calls.add("builder");
        }
    };

    private static MessageV3 message(String json) {
        // Every test message has the same package, app id, device, task and seq values, so only
        // the JSON body changes between cases; the last two arguments are always null.
        return MessageV3.parse("unnamed.app", "unnamed.app", "100", "device", "task", "seq", json, null, null);
    }

    private List<Notification> posted() {
        // Reads every notification the shadow notification manager holds for the app.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void serviceHandsAnIntentToTheMatchingHandler() {
        PushController.getInstance(app).setHandlerCallback(callback);
        // every hidden action is "": an intent with that action and no extras is taken by the pass-through handler,
        // which forwards the raw intent
        Robolectric.buildService(NotificationService.class, new Intent("")).create().startCommand(0, 1);
        // The list holds exactly one entry, so no other handler reacted to the same intent.
        assertEquals(List.of("intent:"), calls);
    }

    @Test
    public void notificationIntentShowsTheNotification() {
        assertTrue(new NotificationHandler(app, callback).processIntent(new Intent("").putExtra("", "")));
        // Exactly one notification is posted.
        assertEquals(1, posted().size());
        // one builder is made and set up for the shown notification
        assertEquals(List.of("builder"), calls);
    }

    @Test
    public void styleOfTheMessageChoosesTheNotificationClass() {
        NotificationHandler handler = new NotificationHandler(app, callback);
        // Base 2 with inner 1 picks the Android text style, and base 0 with inner 2 picks the
        // Flyme picture style.
        assertTrue(handler.createStyledNotification(message("{\"style\":{\"base\":2,\"inner\":1}}"))
                instanceof AndroidTextNotification);
        assertTrue(handler.createStyledNotification(message("{\"style\":{\"base\":0,\"inner\":2}}"))
                instanceof FlymePicNotification);
        // A base value outside the known styles falls back to the default notification.
        assertTrue(handler.createStyledNotification(message("{\"style\":{\"base\":9}}")) instanceof DefaultNotification);
    }

    @Test
    public void timeWindowSetsTheDisplayState() {
        NotificationHandler handler = new NotificationHandler(app, callback);
        long now = System.currentTimeMillis();
        // The start and end times are epoch milliseconds written as JSON strings.
        String window = "{\"time_display\":{\"display\":true,\"start\":\"%d\",\"end\":\"%d\"}}";
        // A window that ended a second ago gives 1, one that started before now and ends in a
        // minute gives 2, and one that starts in a minute gives 3.
        assertEquals(1, handler.computeDisplayState(message(String.format(window, now - 2000, now - 1000))));
        assertEquals(2, handler.computeDisplayState(message(String.format(window, now - 1000, now + 60000))));
        assertEquals(3, handler.computeDisplayState(message(String.format(window, now + 60000, now + 120000))));
        // With no time_display block at all the state is 0.
        assertEquals(0, handler.computeDisplayState(message("{}")));
    }

    @Test
    public void clickOpensTheAppAndTellsTheCallback() {
        NotificationClickHandler handler = new NotificationClickHandler(app, callback);
        MessageV3 clicked = message("{\"self_define\":\"extra\"}");
        handler.handleResult(clicked, handler.buildNotification(clicked));
        // The builder hook runs before the message callback is told of the click.
        assertEquals(List.of("builder", "message:extra"), calls);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void delayedNotificationIsShownWhenItsTurnComes() {
        NotificationShowHandler handler = new NotificationShowHandler(app, callback);
        MessageV3 shown = message("{\"title\":\"hello\"}");
        handler.handleResult(shown, handler.buildNotification(shown));
        // The title in the message JSON becomes the title extra of the first posted notification.
        assertEquals("hello", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void passThroughMessageReachesTheCallbackWithItsQuery() {
        ThroughMessageHandler handler = new ThroughMessageHandler(app, callback);
        handler.handleResult(handler.parseMessage(new Intent("push").putExtra("", "hi")), null);
        // The plain-text callback comes first, then the pass-through one; the query is four pairs
        // with blank names, each carrying the intent's one value "hi".
        assertEquals(List.of("text:hi", "through:hi?=hi&=hi&=hi&=hi"), calls);
    }

    @Test
    public void tokenIsSavedAndHandedOn() {
        assertTrue(new TokenHandler(app, callback).processIntent(new Intent("").putExtra("", "tok")));
        assertEquals(List.of("token:tok"), calls);
        // Besides being handed to the callback, the token is stored under "token" in the settings
        // file this test reads.
        assertEquals("tok", app.getSharedPreferences("push_settings_unnamed.app", 0).getString("token", null));
    }

    @Test
    public void switchStateIsHandedOn() {
        assertTrue(new SwitchHandler(app, callback).processIntent(new Intent("").putExtra("", true)));
        assertEquals(List.of("switch:true"), calls);
    }

    @Test
    public void unregisterResultClearsSettingsAndTellsTheCallback() {
        // A token is stored beforehand so the test can see that unregistering removes it.
        app.getSharedPreferences("push_settings_unnamed.app", 0).edit().putString("token", "old").commit();
        UnRegisterHandler handler = new UnRegisterHandler(app, callback);
        // The JSON body {"":true} is parsed into a status that reports success.
        handler.handleResult(handler.parseMessage(new Intent("").putExtra("", "{\"\":true}")), null);
        assertEquals(List.of("unregister:true"), calls);
        assertFalse(app.getSharedPreferences("push_settings_unnamed.app", 0).contains("token"));
    }

    @Test
    public void arrivedMessageReachesTheCallbackAndTheApp() {
        new MessageArriveHandler(app, callback).handleResult(message("{\"self_define\":\"x\"}"), null);
        assertEquals(List.of("message:x"), calls);
        // Exactly one broadcast goes to the app, alongside the callback.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void cancelRemovesTheNotification() {
        // the notification service is asked for under its hidden name "": the host answers it here
        Context host = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService("".equals(name) ? Context.NOTIFICATION_SERVICE : name);
            }
        };
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the id derived from the task id, so the cancel handler
        // must derive the same id from the "task" in its intent to remove it.
        manager.notify(NotificationDisplayer.getNotificationId("task"),
                new Notification.Builder(app, "push").setSmallIcon(android.R.drawable.sym_def_app_icon).build());
        NotificationCancelHandler handler = new NotificationCancelHandler(host, callback);
        handler.handleResult(handler.parseMessage(new Intent("").putExtra("", "task")), null);
        assertEquals(0, posted().size());
    }
}
