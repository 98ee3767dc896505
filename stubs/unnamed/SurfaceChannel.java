// Stand-in for the outside, obfuscated transcoder library surface channel (no registry serves it): a channel that renders into a surface.
package unnamed;

import android.view.Surface;

public interface SurfaceChannel extends Channel {
    Surface getSurface();
}
