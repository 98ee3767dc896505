// Stand-in for the outside, obfuscated audio-switch library production logger (no registry serves it): writes debug lines to the platform log when enabled.
package unnamed;

import android.util.Log;

public final class ToggleableLogger implements DebugLogger2 {
    public final boolean enabled;

    public ToggleableLogger(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void d(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
