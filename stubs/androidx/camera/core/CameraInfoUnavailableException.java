// Stand-in for the outside, obfuscated CameraX exception (an AAR, not on the class path): camera information can't be read.
package androidx.camera.core;

public class CameraInfoUnavailableException extends Exception {
    public CameraInfoUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
