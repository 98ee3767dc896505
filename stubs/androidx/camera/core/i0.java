// Stand-in for the outside, obfuscated CameraX camera id filter (an AAR, not on the class path): keeps the camera ids that match.
package androidx.camera.core;

import java.util.Set;

public interface i0 {
    Set<String> a(Set<String> cameraIds) throws CameraInfoUnavailableException;
}
