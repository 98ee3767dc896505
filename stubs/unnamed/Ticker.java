// Stand-in for the outside, obfuscated transcoder library frame ticker (no registry serves it): says whether the frame at a time passes.
package unnamed;

public interface Ticker {
    boolean tick(long timeUs);
}
