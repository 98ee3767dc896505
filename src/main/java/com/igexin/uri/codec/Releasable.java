package com.igexin.uri.codec;

import com.igexin.base.core.scheduler.job.Job;

// A resource a request holds on to until the request is recycled: a codec of the push connection, one layer of a
// chain. Each layer is attached over the one below it (closer to the socket): reading, the layer below decodes
// first and this layer decodes what it gave; writing, this layer encodes first and the layer below encodes that.
public abstract class Releasable {
    public String name;
    public byte kind;
    public Releasable next;

    public Releasable() {
    }

    public Releasable(String name, byte kind) {
        this.name = name;
        this.kind = kind;
    }

    // Puts this layer over the given one.
    public void attach(Releasable next) {
        this.next = next;
    }

    // This layer's decoding of what the layer below gave; null when nothing came through.
    public Object decode(Object input) {
        return input;
    }

    // This layer's encoding of what the layer above gave.
    public Object encode(Object input) {
        return input;
    }

    private Object decodeChain(Object input) {
        Object value = next != null ? next.decodeChain(input) : input;
        return value == null ? null : decode(value);
    }

    private Object encodeChain(Object input) {
        Object value = encode(input);
        return next != null && value != null ? next.encodeChain(value) : value;
    }

    // Runs the whole chain on what was read (the stream at the bottom): the job it decodes to, or null.
    public Job decode(Object context, Object input) {
        Object value = decodeChain(input);
        return value instanceof Job ? (Job) value : null;
    }

    // Runs the whole chain on a message to send: what the bottom layer encodes it to (the bytes to write).
    public Object encode(Object context, Object input) {
        return encodeChain(input);
    }

    // Lets go of what the chain holds; the layers hold nothing of their own by default.
    public void release() {
        if (next != null) {
            next.release();
        }
    }
}
