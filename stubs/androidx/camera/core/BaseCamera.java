// Stand-in for the outside, obfuscated CameraX camera interface (an AAR, not on the class path): one camera device.
package androidx.camera.core;

public interface BaseCamera {
}
