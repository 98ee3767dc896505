/*
 * Checks the Meizu push helpers one at a time: filter rules against parsed messages, a signed POST
 * against a local HTTP server, the encrypted channel's settings, reflective static calls, and the
 * intent queue flushed by a broadcast. Each test builds its own inputs; the server address is set
 * and cleared inside its own test.
 */
package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.common.PropertyReader;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.filter.FilterRule;
import com.meizu.cloud.pushsdk.handler.message.IntentQueue;
import com.meizu.cloud.pushsdk.http.HttpManager;
import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.networking.response.ResponseResult;
import com.meizu.cloud.pushsdk.platform.request.PushRequestBuilder;
import com.meizu.cloud.pushsdk.reflect.ClassProvider;
import com.meizu.cloud.pushsdk.reflect.MethodInvoker;
import com.meizu.cloud.pushsdk.reflect.ReflectResult;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static MessageV3 message(String taskId, String json) {
        // Unlike the handler tests, the task id is a parameter here, because the filter rules
        // compare against it.
        return MessageV3.parse("unnamed.app", "unnamed.app", "100", "device", taskId, "seq", json, null, null);
    }

    @Test
    public void filterRuleMatchesAMessageAndRefusesAnother() {
        // every rule key is hidden (""), so the one value stands for expiry, task id, title, content, type and extra
        String rule = "{\"\":2147483647}";
        // Task id and content equal the rule value and the title contains it, so the rule matches.
        assertTrue(FilterRule.matches(rule, message("2147483647", "{\"title\":\"a 2147483647\",\"content\":\"2147483647\"}")));
        // A title that does not contain the value is enough to refuse the message.
        assertFalse(FilterRule.matches(rule, message("2147483647", "{\"title\":\"other\",\"content\":\"2147483647\"}")));
        // A different task id is refused even though the title and content carry the value.
        assertFalse(FilterRule.matches(rule, message("7", "{\"title\":\"2147483647\",\"content\":\"2147483647\"}")));
        // Here every field carries the rule value, as in the first case, and only the number is
        // smaller, yet the rule is refused.
        assertFalse(FilterRule.matches("{\"\":3}", message("3", "{\"title\":\"3\",\"content\":\"3\"}")));
        // The filter content is read from the blank key of the message JSON.
        assertEquals("v", FilterRule.getFilterContent(message("t", "{\"\":\"v\"}")));
    }

    @Test
    public void signedRequestIsAnsweredByTheServer() throws Exception {
        List<String> received = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is then written into the server address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each request is recorded as its method followed by its body.
            received.add(exchange.getRequestMethod() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"code\":\"200\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(reply);
            }
        });
        server.start();
        // NetworkClient reads its server address from this system property; it is cleared in the
        // finally block so later tests use their own setting.
        System.setProperty(NetworkClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            ResponseResult result = new PushRequestBuilder(app).postSignedRequest("app", "key", "push");
            assertEquals(200, result.getCode());
            assertEquals("{\"code\":\"200\"}", result.getResponse());
            // the hidden parameter names are all "", so the signature is the one parameter left
            assertEquals(1, received.size());
            // The body is a single blank name followed by 32 lowercase hex characters; the body is
            // also the failure message.
            assertTrue(received.get(0), received.get(0).matches("POST =[0-9a-f]{32}"));
        } finally {
            System.clearProperty(NetworkClient.SERVER_PROPERTY);
            server.stop(0);
        }
    }

    @Test
    public void encryptedChannelCannotStartOnItsBlankSettings() {
        // the key store reads its blank (hidden "") setting as an int, then the same key as a long
        try {
            HttpManager.getInstance(app);
            // Reached only if no NumberFormatException was thrown; the AssertionError is not
            // caught by the handler below it.
            throw new AssertionError("a blank setting is no number");
        } catch (NumberFormatException expected) {
        }
        // A string "1" gets past the int parse, but the same key then cannot be read back as a
        // long.
        app.getSharedPreferences("", 0).edit().putString("", "1").commit();
        try {
            HttpManager.getInstance(app);
            throw new AssertionError("one key cannot hold an int text and a long");
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void reflectionCallsStaticMethods() {
        ReflectResult<Integer> parsed = ClassProvider.forName("java.lang.Integer")
                .method("parseInt", String.class).invokeStatic("42");
        // A missing method reports success as false instead of throwing.
        assertTrue(parsed.success);
        assertEquals(Integer.valueOf(42), parsed.value);
        assertFalse(ClassProvider.forName("java.lang.Integer").method("nothing").invokeStatic().success);
        // a wrapper type matches its primitive parameter, as do the arguments' own types on each later call
        assertEquals("101", ClassProvider.forName("java.lang.Integer").method("toBinaryString", Integer.class)
                .invokeStatic(5).value);
        MethodInvoker byArguments = ClassProvider.forName("java.lang.Integer").method("toOctalString");
        assertEquals("10", byArguments.invokeStatic(8).value);
        // Calling the same invoker a second time must give the same result.
        assertEquals("10", byArguments.invokeStatic(8).value);
        // the property class's name is hidden (""), so no property is found
        assertNull(PropertyReader.getProperty("ro.build.display.id"));
    }

    @Test
    public void queuedIntentsKeepOnlyTheLastAlertWhenFlushed() {
        IntentQueue queue = new IntentQueue(app);
        // Both messages ask for sound and vibration, so the flush itself has to clear one of them.
        MessageV3 first = message("1", "{\"notify_type\":{\"sound\":true,\"vibrate\":true}}");
        MessageV3 last = message("2", "{\"notify_type\":{\"sound\":true,\"vibrate\":true}}");
        // The last message gets a different package, so the two entries are queued under different
        // package names.
        last.setUploadDataPackageName("other.app");
        queue.enqueue(new Intent().putExtra("", first), first.getUploadDataPackageName());
        queue.enqueue(new Intent().putExtra("", last), last.getUploadDataPackageName());
        app.sendBroadcast(new Intent(""));
        // The broadcast is delivered on the main looper, so the looper is run before the alert
        // flags are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.getAdvanceSetting().getNotifyType().isSound());
        assertFalse(first.getAdvanceSetting().getNotifyType().isVibrate());
        assertTrue(last.getAdvanceSetting().getNotifyType().isSound());
    }
}
