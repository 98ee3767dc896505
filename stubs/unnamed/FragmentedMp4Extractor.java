// Stand-in for the outside, obfuscated ExoPlayer FragmentedMp4 container extractor (no registry serves it): a plain extractor that keeps its flags.
package unnamed;

public final class FragmentedMp4Extractor implements Extractor {
    public final int flags;

    public FragmentedMp4Extractor(int flags) {
        this.flags = flags;
    }
}
