// Stand-in for the outside, obfuscated ExoPlayer BuiltIn container extractor (no registry serves it): a plain extractor that keeps its flags.
package unnamed;

public final class BuiltInExtractor implements Extractor {
    public final int flags;

    public BuiltInExtractor(int flags) {
        this.flags = flags;
    }
}
