/*
 * Drives ScanChannelHandler through a real Robolectric activity, a DartExecutor and a texture
 * registry that register builds before each test. Replies go to the shared Result, which appends
 * success values as they are and errors as "error " plus the message, so each test compares the
 * full ordered reply list. The tests cover a call whose method no branch matches, startScan
 * creating a texture, opening the camera and replying with the texture id, and handleError.
 * handleError replies to a camera access failure and rethrows any other exception.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanChannelHandlerTest {
    private final List<Object> answers = new ArrayList<>();
    private final MethodChannel.Result result = new MethodChannel.Result() {
        @Override
        public void success(Object value) {
            answers.add(value);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            answers.add("error " + errorMessage);
        }

        @Override
        public void notImplemented() {
            answers.add("not implemented");
        }
    };
    private DartExecutor executor;
    private ScanChannelHandler handler;

    @Before
    public void register() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        executor = new DartExecutor();
        // the host's texture registry: each texture gets the next id
        TextureRegistry textures = new TextureRegistry() {
            // Ids start at 7, so the first texture created in a test has id 7, and startScan is
            // expected to reply with it.
            private long nextId = 7;

            @Override
            public SurfaceTextureEntry createSurfaceTexture() {
                // Post-increment hands out 7 and then moves on to 8.
                long id = nextId++;
                return new SurfaceTextureEntry() {
                    @Override
                    public long id() {
                        return id;
                    }

                    @Override
                    public SurfaceTexture surfaceTexture() {
                        // A new SurfaceTexture is made on every call.
                        return new SurfaceTexture(0);
                    }
                };
            }
        };
        // The listener passed to the handler ignores what it receives.
        handler = new ScanChannelHandler(activity, executor, new CameraPermissions(), listener -> { }, textures);
    }

    @Test
    public void channelCallIsAnsweredAndAnUnknownMethodIsNotImplemented() {
        // the channel and its method names are hidden (empty) strings; "" matches none of the hashed names
        new MethodChannel(executor.dart(), "").invokeMethod("scan", null, result);

        // Exactly one reply arrives, from notImplemented.
        assertEquals(List.of("not implemented"), answers);
    }

    @Test
    public void startScanOpensTheCameraOnANewTextureAndAnswersItsId() throws CameraAccessException {
        handler.startScan(new MethodCall("", Map.of()), result);

        // The id is sent as a long in a map under the key textureId.
        assertEquals(List.of(Map.of("textureId", 7L)), answers);
        // The test reads open straight from the handler's scanCamera field.
        assertTrue(handler.scanCamera.open);
    }

    @Test
    public void cameraAccessErrorsAreAnsweredAndOthersRethrown() {
        CameraAccessException disabled = new CameraAccessException(CameraAccessException.CAMERA_DISABLED);
        // A CameraAccessException becomes an error reply that carries its message.
        handler.handleError(disabled, result);
        assertEquals(List.of("error " + disabled.getMessage()), answers);

        IllegalStateException other = new IllegalStateException();
        try {
            handler.handleError(other, result);
            fail();
        } catch (IllegalStateException e) {
            // Any other exception comes back as the same instance, unwrapped.
            assertSame(other, e);
        }
    }
}
