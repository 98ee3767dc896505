// Stand-in for the outside, obfuscated transcoder library transform option (no registry serves it): a rotation in degrees and a speed factor.
package unnamed;

public final class TransformOption {
    public final int rotation;
    public final float speed;

    public TransformOption(int rotation, float speed) {
        this.rotation = rotation;
        this.speed = speed;
    }
}
