// Stand-in for the outside, obfuscated ExoPlayer Ps container extractor (no registry serves it): a plain extractor that only names its format.
package unnamed;

public final class PsExtractor implements Extractor {
}
