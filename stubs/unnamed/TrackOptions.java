// Stand-in for the outside, obfuscated transcoder library track options (no registry serves it): the transform a track's samples are written with.
package unnamed;

public final class TrackOptions {
    public TransformOption transform;

    public TrackOptions(TransformOption transform) {
        this.transform = transform;
    }
}
