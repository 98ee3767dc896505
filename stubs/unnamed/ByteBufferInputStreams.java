// Stand-in for the outside, obfuscated Glide byte buffer helpers (an AAR, not on the class path): a file mapped into a buffer, a buffer read as a stream.
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class ByteBufferInputStreams {
    private ByteBufferInputStreams() {
    }

    public static ByteBuffer toByteBuffer(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r"); FileChannel channel = raf.getChannel()) {
            long length = file.length();
            if (length == 0) {
                throw new IOException(file.getPath());
            }
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, length).load();
        }
    }

    public static InputStream wrap(ByteBuffer buffer) {
        ByteBuffer source = buffer.duplicate();
        return new InputStream() {
            @Override
            public int read() {
                return source.hasRemaining() ? source.get() & 0xFF : -1;
            }

            @Override
            public int read(byte[] bytes, int offset, int length) {
                if (!source.hasRemaining()) {
                    return -1;
                }
                int count = Math.min(length, source.remaining());
                source.get(bytes, offset, count);
                return count;
            }
        };
    }
}
