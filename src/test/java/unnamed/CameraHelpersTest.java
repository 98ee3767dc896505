/*
 * Tests camera helpers on Robolectric's shadowed CameraManager, which holds a back camera "0" and
 * a front camera "1" added before each test. Camera2Provider lists the ids, picks them by lens
 * facing and builds Camera objects that it also records in its executor. CaptureRequestValidator
 * is checked on a camera device opened through the main looper, ImageBundle on a fake image type,
 * and RotationUtil on fixed rotations.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.camera.camera2.impl.Camera;
import androidx.camera.core.CameraX;
import androidx.camera.core.d0;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class CameraHelpersTest {
    /**
     * Builds characteristics that carry only LENS_FACING, the single key the provider's choice of
     * camera depends on in these tests.
     */
    private static CameraCharacteristics facing(int lensFacing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, lensFacing);
        return characteristics;
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final CameraManager cameraManager = app.getSystemService(CameraManager.class);

    @org.junit.Before
    public void addCameras() {
        // Runs before each test, so each one sees exactly these two cameras.
        shadowOf(cameraManager).addCamera("0", facing(CameraCharacteristics.LENS_FACING_BACK));
        shadowOf(cameraManager).addCamera("1", facing(CameraCharacteristics.LENS_FACING_FRONT));
    }

    @Test
    public void providerFindsCamerasByLensFacing() throws Exception {
        // The host's camera service, under the name the code asks for.
        Camera2Provider provider = new Camera2Provider(new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return name.isEmpty() ? cameraManager : super.getSystemService(name);
            }
        });

        // c() yields the set of both added ids, and b maps FRONT to "1" and BACK to "0".
        assertEquals(Set.of("0", "1"), provider.c());
        assertEquals("1", provider.b(CameraX.LensFacing.FRONT));
        assertEquals("0", provider.b(CameraX.LensFacing.BACK));
        // The Camera returned by d("0") carries id "0" and is the first element of
        // provider.executor.cameras.
        Camera camera = (Camera) provider.d("0");
        assertEquals("0", camera.cameraId);
        assertSame(camera, provider.executor.cameras.get(0));
    }

    @Test
    public void captureConfigurationIsChecked() throws Exception {
        // A one-element array holds the device because the anonymous callback can only capture
        // effectively final locals.
        CameraDevice[] opened = new CameraDevice[1];
        cameraManager.openCamera("0", new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice device) {
                opened[0] = device;
            }

            @Override
            public void onDisconnected(CameraDevice device) {
            }

            @Override
            public void onError(CameraDevice device, int error) {
            }
        }, new Handler(Looper.getMainLooper()));
        // openCamera delivers onOpened through the main-looper handler; idling the looper runs it
        // so opened[0] is set before use.
        shadowOf(Looper.getMainLooper()).idle();
        CameraDevice camera = opened[0];
        Surface surface = new Surface(new SurfaceTexture(1));
        // Both outputs share one surface; only the second carries a string argument.
        List<OutputConfig> outputs = Arrays.asList(new OutputConfig(surface, null), new OutputConfig(surface, "2"));

        // A full configuration passes without throwing; a null output list or a null third
        // argument gives IllegalArgumentException, and a null first argument gives
        // NullPointerException.
        CaptureRequestValidator.checkConfiguration(camera, new SessionConfig(new Object(), outputs, 0));
        // toSurfaces keeps order and duplicates: two outputs give two entries of the same surface.
        assertEquals(Arrays.asList(surface, surface), CaptureRequestValidator.toSurfaces(outputs));
        assertThrows(IllegalArgumentException.class,
                () -> CaptureRequestValidator.checkConfiguration(camera, new SessionConfig(new Object(), null, 0)));
        assertThrows(IllegalArgumentException.class,
                () -> CaptureRequestValidator.checkConfiguration(camera, new SessionConfig(new Object(), outputs, null)));
        assertThrows(NullPointerException.class,
                () -> CaptureRequestValidator.checkConfiguration(camera, new SessionConfig(null, outputs, 0)));
    }

    /**
     * Fake image for d0: H() reports the tag given at construction, and close only records that it
     * was called.
     */
    private static final class Image implements d0 {
        final Object tag;
        boolean closed;

        Image(Object tag) {
            this.tag = tag;
        }

        @Override
        public ImageInfo H() {
            // ImageInfo is built as a lambda, so it has a single abstract method here, and that
            // method answers the tag.
            return () -> tag;
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    public void imageBundleCompletesOneFuturePerCaptureId() throws Exception {
        // The bundle expects capture ids 1 and 2; an image's tag decides which future it
        // completes.
        ImageBundle bundle = new ImageBundle(Arrays.asList(1, 2));
        Image first = new Image(1);
        // Delivering the image tagged 1 completes only the future for 1; the future for 2 stays
        // pending.
        bundle.deliverImage(first);

        assertSame(first, bundle.getFuture(1).get());
        assertFalse(bundle.getFuture(2).isDone());
        // Tags outside the expected ids, 3 or null, are refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> bundle.deliverImage(new Image(3)));
        assertThrows(IllegalArgumentException.class, () -> bundle.deliverImage(new Image(null)));

        // reset closes images already delivered and leaves the future for 1 pending again.
        bundle.reset();
        assertTrue(first.closed);
        assertFalse(bundle.getFuture(1).isDone());
        // After closeAll, asking for any future throws IllegalStateException.
        bundle.closeAll();
        assertThrows(IllegalStateException.class, () -> bundle.getFuture(1));
    }

    @Test
    public void rotationForFrontAndBackCameras() {
        // With sensor rotation 90, a front camera at ROTATION_0 gives 270, while a back camera at
        // ROTATION_270 gives 0.
        assertEquals(270, RotationUtil.computeRotation(90, RotationUtil.toDegrees(Surface.ROTATION_0), true));
        assertEquals(0, RotationUtil.computeRotation(90, RotationUtil.toDegrees(Surface.ROTATION_270), false));
        // 4 is outside the Surface.ROTATION_* constants 0 to 3, so it is refused.
        assertThrows(IllegalArgumentException.class, () -> RotationUtil.toDegrees(4));
    }
}
