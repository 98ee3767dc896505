// Stand-in for the outside, obfuscated ExoPlayer Adts container extractor (no registry serves it): a plain extractor that keeps its flags.
package unnamed;

public final class AdtsExtractor implements Extractor {
    public final int flags;

    public AdtsExtractor(int flags) {
        this.flags = flags;
    }
}
