/*
 * A process-wide pool of 64 KiB byte arrays. Readers borrow an array and give it back to cut down
 * on allocations. The queue is locked on every offer and poll.
 */
package com.huawei.updatesdk.a.a.b;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 缓存池
 */
public final class a {
    private final static a b = new a();
    /**
     * Holds at most 32 buffers of 65536 bytes each, so at most 2 MiB stays cached.
     */
    private final Queue<byte[]> a_4 = new ArrayDeque<>(0);
    
    private a() {}
    
    public static a b() {
        return b;
    }
    
    /**
     * Only arrays of exactly 65536 bytes are kept. Any other size, and any buffer arriving while
     * 32 are already pooled, is simply dropped for garbage collection.
     */
    public void a(byte[] buffer) {
        if (buffer.length == 65536) {
            synchronized(a_4) {
                if (a_4.size() < 32) {
                    if (!a_4.offer(buffer)) {
                        com.huawei.updatesdk.support.common.log.core.impl.Logger.logMessage(Hdbf8abc0._se_v1("").intern(),
                            Hdbf8abc0._se_v1("").intern());
                    }
                }
            }
        }
    }
    
    /**
     * Takes a pooled array if there is one. Otherwise it allocates a new 64 KiB array outside the
     * lock. The returned array may still hold data from an earlier use.
     */
    public byte[] a() {
        byte[] buffer = null;
        synchronized(a_4) {
            buffer = a_4.poll();
        }
        if (buffer == null) {
            buffer = new byte[65536];
        }
        return buffer;
    }
}
