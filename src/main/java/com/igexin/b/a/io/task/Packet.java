package com.igexin.b.a.io.task;

import com.igexin.uri.codec.BaseUri;
import com.igexin.uri.codec.Releasable;

// A request for the socket connection, addressed by its url; its payload is what the sender writes.
public final class Packet extends BaseUri {
    public Packet(String url, Releasable handler) {
        super(url, handler);
    }
}
