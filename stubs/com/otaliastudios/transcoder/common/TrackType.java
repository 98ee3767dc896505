// Stand-in for the transcoder library's TrackType (an AAR, not on the class path): the two track kinds.
package com.otaliastudios.transcoder.common;

public enum TrackType {
    AUDIO,
    VIDEO
}
