// Stand-in for the outside, obfuscated ExoPlayer Amr container extractor (no registry serves it): a plain extractor that keeps its flags.
package unnamed;

public final class AmrExtractor implements Extractor {
    public final int flags;

    public AmrExtractor(int flags) {
        this.flags = flags;
    }
}
