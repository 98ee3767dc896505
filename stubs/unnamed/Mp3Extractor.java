// Stand-in for the outside, obfuscated ExoPlayer Mp3 container extractor (no registry serves it): a plain extractor that keeps its flags.
package unnamed;

public final class Mp3Extractor implements Extractor {
    public final int flags;

    public Mp3Extractor(int flags) {
        this.flags = flags;
    }
}
