// The wire codec's state for the current connection: the last frame sequence number and the last codec error, -1 for none.
package com.igexin.push.transport.codec;

public final class CodecState {
    public static volatile int sequence = -1;
    public static volatile int lastError = -1;

    private CodecState() {
    }
}
