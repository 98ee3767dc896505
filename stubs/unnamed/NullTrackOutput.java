// Stand-in for the outside, obfuscated ExoPlayer track output that discards samples (no registry serves it).
package unnamed;

public final class NullTrackOutput {
}
