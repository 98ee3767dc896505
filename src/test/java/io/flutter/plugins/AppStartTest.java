/*
 * Builds and fully sets up a FlutterActivity under Robolectric with log output copied to stdout.
 * It then counts the engine's plugin-adding log lines and checks for two plugins by class.
 */
package io.flutter.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import unnamed.ApkSignaturePlugin;
import unnamed.SensorChannelsPlugin;

/** The program's start: the launcher activity creates the engine and the registrant attaches every plugin. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherActivityAttachesAllPlugins() {
        // Copying logs to System.out makes the plugin lines visible in the test output.
        ShadowLog.stream = System.out;
        FlutterActivity activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        FlutterEngine engine = activity.getFlutterEngine();

        // Counts only FlutterEngine log entries that begin with the "Adding plugin: " prefix.
        long attached = ShadowLog.getLogsForTag("FlutterEngine").stream()
                .filter(item -> item.msg.startsWith("Adding plugin: ")).count();
        // The count must be exactly 48; one plugin more or fewer fails the test.
        assertEquals(48, attached);
        assertTrue(engine.getPlugins().has(ApkSignaturePlugin.class));
        assertTrue(engine.getPlugins().has(SensorChannelsPlugin.class));
        System.out.println("started: " + attached + " plugins attached");
    }
}
