// Stand-in for the outside, obfuscated CameraX capture session checks (an AAR, not on the class path): the type of a session configuration checker.
package unnamed;

public final class CaptureValidation {
    private CaptureValidation() {
    }

    public interface Validator {
    }
}
