// Stand-in for the outside, obfuscated transcoder library track strategy (no registry serves it): decides the transform of a track's samples.
package unnamed;

import com.otaliastudios.transcoder.common.TrackType;

public interface TrackStrategy {
    TransformOption createTransform(TrackType type, TransformOption current);
}
