// Stand-in for the outside, obfuscated ExoPlayer Mp4 container extractor (no registry serves it): a plain extractor that keeps its flags.
package unnamed;

public final class Mp4Extractor implements Extractor {
    public final int flags;

    public Mp4Extractor(int flags) {
        this.flags = flags;
    }
}
