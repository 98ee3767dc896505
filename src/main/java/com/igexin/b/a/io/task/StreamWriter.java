package com.igexin.b.a.io.task;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

// The socket's output side, buffered; the sender writes encoded packets to it and flushes.
public final class StreamWriter {
    public final BufferedOutputStream stream;

    public StreamWriter(OutputStream output) {
        this.stream = new BufferedOutputStream(output);
    }
}
