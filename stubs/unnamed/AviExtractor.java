// Stand-in for the outside, obfuscated ExoPlayer Avi container extractor (no registry serves it): a plain extractor that only names its format.
package unnamed;

public final class AviExtractor implements Extractor {
}
