/*
 * Checks a camera session configuration before use and turns its outputs into surfaces;
 * checkConfiguration throws for missing required parts and only logs, without rejecting, outputs
 * bound to a physical camera id.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;
import android.util.Log;
import android.view.Surface;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.ArrayList;
import java.util.List;

public class CaptureRequestValidator implements CaptureValidation.Validator {

    /**
     * Logs a warning for every output that names a physical camera id.
     */
    public static void warnInvalidOutputs(CameraDevice camera, List<OutputConfig> outputs) {
        String cameraId = camera.getId();
        for (OutputConfig output : outputs) {
            String physicalId = output.getPhysicalCameraId();
            // Outputs with a null or empty physical id are skipped, so only named physical ids are
            // logged, each with the logical camera id.
            if (physicalId != null && !physicalId.isEmpty()) {
                final String message = Hdbf8abc0._se_v1("").intern() + cameraId
                        + Hdbf8abc0._se_v1("").intern() + physicalId
                        + Hdbf8abc0._se_v1("").intern();
                Log.w(Hdbf8abc0._se_v1("").intern(), message);
            }
        }
    }

    /**
     * Checks params for correctness
     * */
    public static void checkConfiguration(CameraDevice camera, SessionConfig config) {
        Checks.requireNonNull(camera);
        Checks.requireNonNull(config);
        Checks.requireNonNull(config.getOutputTarget());

        List<OutputConfig> outputs = config.getOutputs();
        // A null outputs list or null session type throws IllegalArgumentException; an empty
        // outputs list passes and logs nothing.
        if (outputs == null) {
            throw new IllegalArgumentException(Hdbf8abc0._se_v1("").intern());
        }

        if (config.getSessionType() == null) {
            throw new IllegalArgumentException(Hdbf8abc0._se_v1("").intern());
        }

        warnInvalidOutputs(camera, outputs);

    }

    /* Collects the surfaces of the given outputs, in order */
    public static List<Surface> toSurfaces(List<OutputConfig> outputs) {
        // Sized to the output count; surfaces keep the outputs' order, one per output, and a null
        // list throws NullPointerException at size().
        List<Surface> surfaces = new ArrayList<>(outputs.size());
        for (OutputConfig output : outputs) {
            surfaces.add(output.getSurface());
        }
        return surfaces;
    }

}
