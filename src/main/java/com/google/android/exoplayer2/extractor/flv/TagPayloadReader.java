package com.google.android.exoplayer2.extractor.flv;

import unnamed.ByteReader;
import unnamed.NullTrackOutput;

/** Reads the payload of one kind of FLV tag into a track output. */
public abstract class TagPayloadReader {
    public final NullTrackOutput output;

    protected TagPayloadReader(NullTrackOutput output) {
        this.output = output;
    }

    /** Reads the tag header; returns whether the payload should be read. */
    public abstract boolean b(ByteReader data);

    /** Reads the tag payload at the given time; returns whether a sample was output. */
    public abstract boolean c(ByteReader data, long timeUs);
}
