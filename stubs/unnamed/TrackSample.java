// Stand-in for the outside, obfuscated transcoder library track sample (no registry serves it): a sample with the options it is written with.
package unnamed;

public final class TrackSample {
    public final TrackOptions options;

    public TrackSample(TrackOptions options) {
        this.options = options;
    }

    public TrackOptions getOptions() {
        return options;
    }
}
