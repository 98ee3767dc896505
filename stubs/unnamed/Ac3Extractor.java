// Stand-in for the outside, obfuscated ExoPlayer Ac3 container extractor (no registry serves it): a plain extractor that only names its format.
package unnamed;

public final class Ac3Extractor implements Extractor {
}
