package com.google.android.exoplayer2;

/** A media format, named as the element type of format lists. */
public final class Format {
}
