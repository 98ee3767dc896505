/*
 * Wraps another TrackDataSource so that a transcoding pipeline can be stopped early. isDrained
 * reports true as soon as the supplied cancel condition yields true, and every other call is
 * passed unchanged to the wrapped source. The condition is polled on each isDrained call, so a
 * cancellation takes effect the next time the consumer checks whether the source has drained.
 */
package unnamed;

import android.media.MediaFormat;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.otaliastudios.transcoder.common.TrackType;

/** Wraps a data source and reports it as drained as soon as the cancel condition holds. */
public final class CancellableDataSource implements TrackDataSource {
    public final TrackDataSource source;
    /**
     * Polled on every isDrained call and nowhere else; none of the other calls consult it.
     */
    public final ValueSupplier<Boolean> cancelCondition;

    public CancellableDataSource(TrackDataSource source, ValueSupplier<Boolean> cancelCondition) {
        // Both arguments are checked for null here, so a bad wrapper fails when it is built rather
        // than on its first use.
        Preconditions.checkNotNullParameter(source, Hdbf8abc0._se_v1("").intern());
        Preconditions.checkNotNullParameter(cancelCondition, Hdbf8abc0._se_v1("").intern());
        this.source = source;
        this.cancelCondition = cancelCondition;
    }

    @Override
    public int getOrientation() {
        return source.getOrientation();
    }

    @Override
    public long getDurationUs() {
        return source.getDurationUs();
    }

    @Override
    public boolean isDrained() {
        // The condition is evaluated first and short-circuits, so once it is true the wrapped
        // source's isDrained is not called; because it is re-read each time, a condition that
        // turns false again hands the answer back to the source.
        return cancelCondition.invoke() || source.isDrained();
    }

    @Override
    public boolean isInitialized() {
        return source.isInitialized();
    }

    @Override
    public long seekTo(long desiredTimeUs) {
        return source.seekTo(desiredTimeUs);
    }

    @Override
    public void selectTrack(TrackType type) {
        Preconditions.checkNotNullParameter(type, Hdbf8abc0._se_v1("").intern());
        source.selectTrack(type);
    }

    @Override
    public boolean canReadTrack(TrackType type) {
        Preconditions.checkNotNullParameter(type, Hdbf8abc0._se_v1("").intern());
        return source.canReadTrack(type);
    }

    @Override
    public long getPositionUs() {
        return source.getPositionUs();
    }

    @Override
    public void deinitialize() {
        source.deinitialize();
    }

    @Override
    public void readTrack(TrackDataSource.Sample sample) {
        Preconditions.checkNotNullParameter(sample, Hdbf8abc0._se_v1("").intern());
        source.readTrack(sample);
    }

    @Override
    public void releaseTrack(TrackType type) {
        Preconditions.checkNotNullParameter(type, Hdbf8abc0._se_v1("").intern());
        source.releaseTrack(type);
    }

    @Override
    public double[] getLocation() {
        return source.getLocation();
    }

    @Override
    public void initialize() {
        source.initialize();
    }

    @Override
    public MediaFormat getTrackFormat(TrackType type) {
        Preconditions.checkNotNullParameter(type, Hdbf8abc0._se_v1("").intern());
        return source.getTrackFormat(type);
    }
}
