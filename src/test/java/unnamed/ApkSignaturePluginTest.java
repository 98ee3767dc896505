/*
 * Calls ApkSignaturePlugin over a MethodChannel from the Dart side of a FlutterEngine built before
 * each test. Every answer, whether a success value, an error text or not-implemented, is collected
 * into answers in arrival order. The tests vary only whether the package manager holds
 * install-source info for unnamed.app and which method name is called.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApkSignaturePluginTest {
    private final List<Object> answers = new ArrayList<>();
    private MethodChannel dartChannel;

    @Before
    public void attach() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.getPlugins().add(new ApkSignaturePlugin());
        // The channel is opened on the engine's Dart executor, so calls reach the plugin as if
        // they came from Dart.
        dartChannel = new MethodChannel(engine.getDartExecutor().dart(), "");
    }

    private void invoke(String method) {
        // Each outcome becomes one list entry, so a test can compare the whole list at once.
        dartChannel.invokeMethod(method, null, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answers.add(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answers.add("error " + errorMessage);
            }

            @Override
            public void notImplemented() {
                answers.add("not implemented");
            }
        });
    }

    @Test
    public void packageInfoCallAnswersWithThisPackage() {
        // Registers install-source info for unnamed.app with installer.app as both the initiating
        // and the installing package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setInstallSourceInfo("unnamed.app", "installer.app", "installer.app");

        invoke("");

        // One call must produce exactly one answer.
        assertEquals(1, answers.size());
        // every key is a hidden (empty) string, so the map keeps the last value put: the installer
        assertEquals(Map.of("", "installer.app"), answers.get(0));
    }

    @Test
    public void packageWithoutInstallSourceAnswersAnError() {
        invoke("");

        // Without install-source info the plugin answers with an error that names the package.
        assertEquals(List.of("error Package is not installed: unnamed.app"), answers);
    }

    @Test
    public void unknownMethodAnswersNotImplemented() {
        invoke("unknown");

        // A method name the plugin does not handle is answered with notImplemented.
        assertEquals(List.of("not implemented"), answers);
    }
}
