// Stand-in for the outside, obfuscated ExoPlayer extractor type (no registry serves it): a container extractor.
package unnamed;

public interface Extractor {
}
