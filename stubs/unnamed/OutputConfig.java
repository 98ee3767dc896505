// Stand-in for the outside, obfuscated CameraX output configuration (an AAR, not on the class path): a surface, optionally bound to a physical camera.
package unnamed;

import android.view.Surface;

public final class OutputConfig {
    public final Surface surface;
    public final String physicalCameraId;

    public OutputConfig(Surface surface, String physicalCameraId) {
        this.surface = surface;
        this.physicalCameraId = physicalCameraId;
    }

    public Surface getSurface() {
        return surface;
    }

    public String getPhysicalCameraId() {
        return physicalCameraId;
    }
}
