// Stand-in for the outside, obfuscated CameraX entry class (an AAR, not on the class path): only its lens facing enum is used.
package androidx.camera.core;

public final class CameraX {
    private CameraX() {
    }

    public enum LensFacing {
        FRONT,
        BACK
    }
}
