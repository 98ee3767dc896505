// Stand-in for the outside, obfuscated ExoPlayer timestamp adjuster (no registry serves it): keeps the first sample timestamp.
package unnamed;

public final class TimestampAdjuster {
    public final long firstSampleTimestampUs;

    public TimestampAdjuster(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }
}
