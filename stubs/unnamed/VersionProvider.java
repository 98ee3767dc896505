// Stand-in for the outside, obfuscated audio-switch library build wrapper (no registry serves it): the platform's SDK level.
package unnamed;

import android.os.Build;

public final class VersionProvider {
    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
