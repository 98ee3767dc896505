/*
 * An IOException that also records whether the input itself was malformed.
 * createForMalformedContainer always sets that flag to true.
 */
package com.google.android.exoplayer2;

import java.io.IOException;

/** Thrown when media data can't be parsed. */
public class ParserException extends IOException {
    public final boolean contentIsMalformed;

    public ParserException(String message, Throwable cause, boolean contentIsMalformed) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
    }

    public static ParserException createForMalformedContainer(String message, Throwable cause) {
        return new ParserException(message, cause, true);
    }
}
