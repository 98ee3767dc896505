/*
 * Holds a required fallback delegate and an optional override, and getDelegate returns the
 * override when one is set. The constructor rejects null with a RuntimeException, so getDelegate
 * never returns null while the override is null.
 */
package com.meizu.cloud.pushsdk.common;

import apkmanager.stringen.v1.Hdbf8abc0;

public class DelegateHolder<T> {
    private T override;
    private T fallback;

    public DelegateHolder(T delegate) {
        if (delegate == null) {
            throw new RuntimeException(Hdbf8abc0._se_v1("").intern());
        }
        this.fallback = delegate;
    }

    public T getDelegate() {
        T delegate = this.override;
        if (delegate == null) return this.fallback;
        return delegate;
    }
}
