/*
 * Rewrites each non-bypass sample's transform option in place, using the strategy to build a new
 * option from the track type and the old one.
 */
package unnamed;

import com.otaliastudios.transcoder.common.TrackType;

public final class TrackTransform extends Transform<TrackSample, TrackOptions> {
    public final TrackType type;
    public final TrackStrategy strategy;

    public TrackTransform(TrackType type, TrackStrategy strategy) {
        this.type = type;
        this.strategy = strategy;
    }

    @Override
    public TransformStep<TrackSample> transform(TransformStep.Input<TrackSample> input, boolean outputWillChange) {
        // Bypass inputs skip the strategy entirely.
        if (input instanceof TransformStep.Bypass) return input;

        // Modify the transform option based on our strategy.
        final TransformOption transform = input.getSample().getOptions().transform;
        final TransformOption newTransform = strategy.createTransform(type, transform);
        // The options are changed in place and the same input is returned.
        input.getSample().getOptions().transform = newTransform;
        return input;
    }
}
