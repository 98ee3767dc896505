// Stand-in for the outside, obfuscated ExoPlayer Matroska container extractor (no registry serves it): a plain extractor that keeps its flags.
package unnamed;

public final class MatroskaExtractor implements Extractor {
    public final int flags;

    public MatroskaExtractor(int flags) {
        this.flags = flags;
    }
}
