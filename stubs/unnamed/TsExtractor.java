// Stand-in for the outside, obfuscated ExoPlayer TS container extractor (no registry serves it): a plain extractor that keeps its settings.
package unnamed;

public final class TsExtractor implements Extractor {
    public final int mode;
    public final TimestampAdjuster timestampAdjuster;
    public final DefaultTsPayloadReaderFactory payloadReaderFactory;
    public final int bufferSize;

    public TsExtractor(int mode, TimestampAdjuster timestampAdjuster, DefaultTsPayloadReaderFactory payloadReaderFactory, int bufferSize) {
        this.mode = mode;
        this.timestampAdjuster = timestampAdjuster;
        this.payloadReaderFactory = payloadReaderFactory;
        this.bufferSize = bufferSize;
    }
}
