/*
 * Provides static helpers for reading and writing little-endian binary fields, UTF-8 text and
 * deflate-compressed blocks on streams. Readers pull exact byte counts through readFully, whose
 * buffer grows by doubling up to the requested size, and the fixed-width readers decode those
 * bytes least-significant first. Writers mirror them: writeLittleEndian emits the low bytes of a
 * long, and writeCompressed frames a block as uncompressed length, compressed length, then data,
 * matching inflateStream's size and num arguments. Read failures surface as IllegalStateException
 * built by illegalState.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

public class StreamUtils extends IoUtils {

    private static final int INITIAL_BUFFER_SIZE = 8192;

    /**
     * Doubles the length, computed in long so it cannot overflow int, uses at least 1 so an empty
     * buffer still grows, and caps at limit; for example length 8192 with limit 10000 gives 10000.
     */
    private static byte[] grow(byte[] buffer, int limit) {
        return Arrays.copyOf(buffer, (int) Math.min(limit, Math.max(1L, buffer.length * 2L)));
    }

    public static int bitsToBytes(int bits) {
        // Rounds up to whole bytes: adding 7 and clearing the low three bits gives the next
        // multiple of 8, so 9 bits becomes 16 and then 2 bytes, and 0 stays 0.
        return ((bits + 8 - 1) & ~7) / 8;
    }

    public static byte[] deflate(byte[] data) throws IOException {
        Deflater compressor = new Deflater(Deflater.BEST_SPEED);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Closing the stream finishes the deflate output before toByteArray runs; the finally ends
        // the supplied Deflater, which closing the stream does not do.
        try (DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream, compressor)) {
            deflaterOutputStream.write(data);
        } finally {
            compressor.end();
        }
        return byteArrayOutputStream.toByteArray();
    }

    public static RuntimeException illegalState(String msg) {
        return new IllegalStateException(msg);
    }

    public static byte[] readFully(InputStream in, int size) throws IOException {
        // Starting at no more than 8192 bytes means a large declared size is not allocated until
        // data actually arrives; because growth is capped at size, the returned array is exactly
        // size long, and size 0 returns an empty array.
        byte[] bytes = new byte[Math.min(size, INITIAL_BUFFER_SIZE)];
        for (int pos = 0; pos < size; ) {
            if (pos == bytes.length) {
                bytes = grow(bytes, size);
            }
            int count = in.read(bytes, pos, bytes.length - pos);
            if (count < 0) {
                throw illegalState(StringDecoder._se_v1("").intern() + size);
            }
            pos += count;
        }
        return bytes;
    }

    public static byte[] inflateStream(InputStream stream, int num, int size) throws IOException {
        Inflater decompresser = new Inflater();
        try {
            byte[] result = new byte[Math.min(size, INITIAL_BUFFER_SIZE)];
            byte[] bytes = new byte[2048];
            int total = 0;
            int inset = 0;
            // Feeds at most num compressed bytes in 2048-byte chunks, stopping early if the
            // deflate data ends or needs a preset dictionary.
            while (!decompresser.finished() && !decompresser.needsDictionary() && total < num) {
                int count = stream.read(bytes, 0, Math.min(bytes.length, num - total));
                if (count < 0) {
                    throw illegalState(StringDecoder._se_v1("").intern() + num + StringDecoder._se_v1("").intern());
                }

                decompresser.setInput(bytes, 0, count);
                try {
                    while (!decompresser.needsInput() && !decompresser.finished() && !decompresser.needsDictionary()) {
                        // A full output buffer is grown toward size; once it already holds size
                        // bytes the inner loop stops, and leftover input then fails the finished
                        // check.
                        if (inset == result.length) {
                            if (result.length >= size) {
                                break;
                            }
                            result = grow(result, size);
                        }
                        int inflated = decompresser.inflate(result, inset, result.length - inset);
                        inset += inflated;
                        // No output despite free space means the inflater has used up this chunk
                        // and needs the next read.
                        if (inflated == 0 && inset < result.length) {
                            break;
                        }
                    }
                    total += count;
                } catch (DataFormatException e) {
                    throw illegalState(e.getMessage());
                }
            }
            // Three checks follow: every one of the num compressed bytes was read, the deflate
            // data reached its end, and exactly size bytes came out.
            if (total != num) {
                throw illegalState(StringDecoder._se_v1("").intern() + num + StringDecoder._se_v1("").intern() + total);
            }
            if (!decompresser.finished()) {
                throw illegalState(StringDecoder._se_v1("").intern());
            }
            if (inset != size) {
                throw illegalState("Inflated " + inset + " of " + size + " bytes");
            }
            return result;
        } finally {
            // end frees the inflater's native memory on every path, including the thrown errors.
            decompresser.end();
        }
    }

    public static String readUtf8(InputStream stream, int length) throws IOException {
        return new String(readFully(stream, length), StandardCharsets.UTF_8);
    }

    public static long readLittleEndian(InputStream in, int bytes) throws IOException {
        byte[] buffer = readFully(in, bytes);
        long value = 0;
        for (int i = 0; i < bytes; i += 1) {
            // Masking with 0xff stops sign extension, so bytes 0x34, 0x12 decode to 0x1234.
            value += ((long) buffer[i] & 0xffL) << (8 * i);
        }
        return value;
    }

    /**
     * The result is unsigned, from 0 to 65535, since each byte is masked.
     */
    public static int readShort(InputStream in) throws IOException {
        return (int) readLittleEndian(in, 2);
    }

    /**
     * Returned as long so the full unsigned 32-bit range fits.
     */
    public static long readInt(InputStream in) throws IOException {
        return readLittleEndian(in, 4);
    }

    public static int readByte(InputStream in) throws IOException {
        return (int) readLittleEndian(in, 1);
    }

    public static int utf8Length(String key) {
        return key.getBytes(StandardCharsets.UTF_8).length;
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] bytes = new byte[512];
        int count;
        // Copies until read returns zero or less; neither stream is closed here.
        while ((count = in.read(bytes)) > 0) {
            out.write(bytes, 0, count);
        }
    }

    public static void writeCompressed(OutputStream out, byte[] bytes) throws IOException {
        writeInt(out, bytes.length);
        byte[] deflate = deflate(bytes);
        writeInt(out, deflate.length);
        out.write(deflate);
    }

    public static void writeUtf8(OutputStream stream, String name) throws IOException {
        stream.write(name.getBytes(StandardCharsets.UTF_8));
    }

    public static void writeLittleEndian(OutputStream out, long value, int size) throws IOException {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i += 1) {
            // Only the low size bytes are kept, so writeShort of 0x12345 writes 0x45 then 0x23.
            bytes[i] = (byte) ((value >> (8 * i)) & 0xffL);
        }
        out.write(bytes);
    }

    public static void writeShort(OutputStream out, int value) throws IOException {
        writeLittleEndian(out, value, 2);
    }

    public static void writeInt(OutputStream out, long value) throws IOException {
        writeLittleEndian(out, value, 4);
    }

    public static void writeByte(OutputStream out, int lb) throws IOException {
        writeLittleEndian(out, lb, 1);
    }

}
