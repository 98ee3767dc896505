// Stand-in for the outside, obfuscated transcoder library data source (no registry serves it): the tracks of a media file, read sample by sample.
package unnamed;

import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackType;

import java.nio.ByteBuffer;

public interface TrackDataSource {
    int getOrientation();

    long getDurationUs();

    boolean isDrained();

    boolean isInitialized();

    long seekTo(long desiredTimeUs);

    void selectTrack(TrackType type);

    boolean canReadTrack(TrackType type);

    long getPositionUs();

    void deinitialize();

    void readTrack(Sample sample);

    void releaseTrack(TrackType type);

    double[] getLocation();

    void initialize();

    MediaFormat getTrackFormat(TrackType type);

    final class Sample {
        public ByteBuffer buffer;
        public boolean keyframe;
        public long timeUs;
    }
}
