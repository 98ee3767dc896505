package com.igexin.uri.codec;

// A resource a request holds on to until the request is recycled.
public abstract class Releasable {
    public abstract void release();
}
