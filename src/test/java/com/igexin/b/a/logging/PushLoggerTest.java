/*
 * Robolectric tests of the push logger's two outputs: a log file that gets a line only while a
 * flag or a time-limited debug window is on, and a bound log service whose replies reach a logger
 * the app supplies. Both tests set static state on PushLogger, CoreState, ProcessHelper and the
 * LoggerServiceClient singleton, and that state outlives a single test. So tearDown turns both
 * logging flags off, and the service test puts a fresh buffer back before it returns.
 */
package com.igexin.b.a.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.igexin.b.a.logging.user.LoggerServiceClient;
import com.igexin.b.a.logging.user.UserLogBuffer;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.ProcessHelper;
import com.igexin.push.util.FileHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.app.GtPushService;

@RunWith(RobolectricTestRunner.class)
public class PushLoggerTest {
    @After
    public void tearDown() {
        // These flags are static, so without this reset later tests in the same process would
        // start with logging on.
        PushLogger.enabled = false;
        CoreState.debugEnabled = false;
    }

    @Test
    public void linesGoToTheLogFileOnlyWhileLoggingOrTheDebugWindowIsOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The logger is given the application context through this static field before any line is
        // written.
        ProcessHelper.appContext = context;
        // the file's name part is hidden (""): the log file is the external files folder's path followed by the package name
        File file = new File(FileHelper.getExternalDirPath(context) + context.getPackageName());

        // Both flags are still off, so this line must not reach the file; the expected list starts
        // at "n=3".
        PushLogger.log("off");
        PushLogger.enabled = true;
        // Format arguments are applied before writing: "n=%d" with 3 is written as "n=3".
        PushLogger.log("n=%d", 3);
        PushLogger.enabled = false;
        CoreState.debugEnabled = true;
        // Turning debugEnabled on is not enough by itself; debugUntil one minute ahead is what
        // opens the window.
        CoreState.debugUntil = System.currentTimeMillis() + 60_000;
        PushLogger.log("window open");
        // One millisecond in the past closes the window even though debugEnabled stays true, so
        // "window closed" is left out of the file.
        CoreState.debugUntil = System.currentTimeMillis() - 1;
        PushLogger.log("window closed");

        // the date format is hidden too, so each line is the message alone
        assertEquals(Arrays.asList("n=3", "window open"), Files.readAllLines(file.toPath()));
    }

    @Test
    public void lineSentBackByTheLogServiceReachesTheUserLogger() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> asked = new ArrayList<>();
        // This fake log service runs on the main looper. It records the what code of each request
        // and answers with message 2 carrying one string.
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                asked.add(message.what);
                Message reply = Message.obtain(null, 2);
                Bundle data = new Bundle();
                data.putString("", "z"); // the batch's key is hidden ("")
                reply.setData(data);
                try {
                    // The answer goes back through the client's replyTo messenger; if the send
                    // fails, the test fails.
                    message.replyTo.send(reply);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        // Robolectric answers a bind request for GtPushService with this messenger's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, GtPushService.class), service.getBinder());

        List<String> received = new ArrayList<>();
        LoggerServiceClient client = LoggerServiceClient.getInstance();
        // The client is a singleton, so a new buffer keeps out lines left by earlier use.
        client.logger = new UserLogBuffer();
        client.logger.setUserLogger(received::add);
        client.bindLogService(context);
        // Idling the main looper delivers the connection callback, the request and the reply in
        // that order.
        shadowOf(Looper.getMainLooper()).idle();

        // The client sends exactly one request, with code 1.
        assertEquals(Arrays.asList(1), asked);
        assertEquals(Arrays.asList("z"), received);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        // Puts a fresh buffer back so the test's list-collecting logger does not stay on the
        // singleton.
        client.logger = new UserLogBuffer();
    }
}
