// Stand-in for the outside, obfuscated ExoPlayer TS payload reader factory (no registry serves it): keeps its flags and closed-caption formats.
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.common.collect.ImmutableList;

public final class DefaultTsPayloadReaderFactory {
    public final int flags;
    public final ImmutableList<Format> closedCaptionFormats;

    public DefaultTsPayloadReaderFactory(int flags, ImmutableList<Format> closedCaptionFormats) {
        this.flags = flags;
        this.closedCaptionFormats = closedCaptionFormats;
    }
}
