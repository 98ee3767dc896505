/*
 * Keeps one reusable direct ShortBuffer per key and replaces it only when a request exceeds its
 * capacity.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ShortBufferCache {
    public final Map<String, ShortBuffer> buffers = new LinkedHashMap<>();

    public final ShortBuffer obtainBuffer(String key, int size) {
        NullChecks.checkParameterIsNotNull(key, Hdbf8abc0._se_v1("").intern());
        ShortBuffer buffer = this.buffers.get(key);
        // A capacity of 100 serves a request for 40, but a request for 150 allocates 300
        // native-order bytes, at two per short.
        if (buffer == null || buffer.capacity() < size) {
            buffer = ByteBuffer.allocateDirect(size * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        }
        NullChecks.checkNotNull(buffer);
        ((Buffer) buffer).clear();
        ((Buffer) buffer).limit(size);
        this.buffers.put(key, buffer);
        return buffer;
    }
}
