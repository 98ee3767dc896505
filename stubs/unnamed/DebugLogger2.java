// Stand-in for the outside, obfuscated audio-switch library logger (no registry serves it): debug lines under a tag.
package unnamed;

public interface DebugLogger2 {
    void d(String tag, String message);
}
