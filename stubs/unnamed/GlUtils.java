// Stand-in for the outside, obfuscated transcoder library GL helpers (no registry serves it): a GL handle as the int the platform API takes.
package unnamed;

public final class GlUtils {
    private GlUtils() {
    }

    public static int toNative(int handle) {
        return handle;
    }
}
