/*
 * Starts the push SDK's message service with intents as the host would and checks two routes. In
 * the first, the type extra leads to a DataMessage that reaches the app's processMessage override.
 * In the second, the type and command extras lead to a register result, which stores the register
 * id on the PushService singleton and calls the push callback with the response code.
 */
package com.heytap.mcssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {
    /**
     * The static latch and field let the test read what the service instance built by Robolectric
     * received. The latch counts only once per JVM, so only the first data message releases it.
     */
    public static class AppService extends DataMessageCallbackService {
        static final CountDownLatch received = new CountDownLatch(1);
        static DataMessage message;

        @Override
        public void processMessage(Context context, DataMessage dataMessage) {
            message = dataMessage;
            received.countDown();
        }
    }

    @Test
    public void dataMessageFromTheHostReachesTheAppsCallback() throws Exception {
        // With type 4103, the task and event ids in the extras must come back unchanged on the
        // DataMessage handed to processMessage.
        Intent intent = new Intent().putExtra(PushService.EXTRA_TYPE, 4103)
                .putExtra(PushService.EXTRA_TASK_ID, "task-7").putExtra(PushService.EXTRA_EVENT_ID, "push_transmit");
        // startCommand delivers the intent as onStartCommand; the handling may finish after it
        // returns, hence the wait on the latch.
        Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);
        assertTrue(AppService.received.await(5, TimeUnit.SECONDS));
        assertEquals("task-7", AppService.message.getTaskID());
        assertEquals("push_transmit", AppService.message.getEventId());
    }

    @Test
    public void registerResultKeepsTheIdAndReachesThePushCallback() throws Exception {
        final CountDownLatch registered = new CountDownLatch(1);
        final int[] code = {-1};
        // The callback is set on the singleton, so it stays in place for later tests in the same
        // JVM. Only onRegister is used; the interface requires the other methods.
        PushService.getInstance().setPushCallback(new ICallBackResultService() {
            public void onRegister(int responseCode, String registerID) {
                code[0] = responseCode;
                registered.countDown();
            }

            public void onUnRegister(int responseCode) {
            }

            public void onSetPushTime(int responseCode, String pushTime) {
            }

            public void onGetPushStatus(int responseCode, int status) {
            }

            public void onGetNotificationStatus(int responseCode, int status) {
            }

            public void onError(int errorCode, String message) {
            }
        });
        // With type 4105 and command 12289, the response code must reach onRegister and the
        // content must be kept as the register id.
        Intent intent = new Intent().putExtra(PushService.EXTRA_TYPE, 4105).putExtra(PushService.EXTRA_COMMAND, 12289)
                .putExtra(PushService.EXTRA_RESPONSE_CODE, 0).putExtra(PushService.EXTRA_CONTENT, "reg-1");
        Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);
        assertTrue(registered.await(5, TimeUnit.SECONDS));
        assertEquals(0, code[0]);
        assertEquals("reg-1", PushService.getInstance().getRegisterID());
    }
}
