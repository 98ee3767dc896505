/*
 * Static helpers for splitting and rebuilding url strings, big-endian reads and writes of shorts,
 * ints and longs in byte arrays, a 7-bit group encoder, gzip compression and decompression, and
 * stream wrappers around EncodingOutputStream and DecodingInputStream. parseUri fills a six-slot
 * array indexed by the *_INDEX constants, and buildUri and BaseUri read that array back. The
 * byte-array codecs push their data through copy but report failure differently: gzip and ungzip
 * return null, while encode and decode wrap the cause in a RuntimeException.
 */
package com.igexin.uri.codec;

import android.database.Cursor;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class CodecUtil {
    /**
     * Standard Base64 alphabet indexed by 6-bit value: 'A' is 0 and '/' is 63.
     */
    public static final String BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    public static final int BUFFER_SIZE = 512;
    /**
     * The *_INDEX constants name the slots of the six-element array from parseUri: scheme 0, host
     * 1, port 2, path 3, file 4, query 5.
     */
    public static final int FILE_INDEX = 4;
    /**
     * FLAG_ONE, FLAG_TWO and SCHEME_INDEX also serve below as the literal offsets 1, 2 and 0 in
     * byte and string arithmetic, so changing their values would shift those reads, writes and
     * substrings.
     */
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int HOST_INDEX = 1;
    public static final char PAD_CHAR = '=';
    public static final int PATH_INDEX = 3;
    public static final int PORT_INDEX = 2;
    public static final int QUERY_INDEX = 5;
    public static final int SCHEME_INDEX = 0;
    private static final String EMPTY = "";
    private static int[] tables = null;

    /**
     * Returns length so callers can advance their offset by the bytes copied.
     */
    public static int copyBytes(byte[] src, int srcOffset, byte[] dest, int destOffset, int length) {
        System.arraycopy(src, srcOffset, dest, destOffset, length);
        return length;
    }

    // Replaces every occurrence of target in text with replacement; null if any argument is null
    private static String replace(String target, String replacement, String text) {
        String result;
        if (text == null || target == null || replacement == null)
            result = null;
        else if (!text.contains(target)) {
            result = text;
        } else {
            StringBuilder builder = new StringBuilder();
            String remaining = text;
            // Example: replace("a", "b", "xaya") appends "x" and "b", then "y" and "b", and ends
            // with the empty rest, giving "xbyb".
            while (true) {
                int i = remaining.indexOf(target);
                if (i == -1)
                    break;
                builder.append(remaining.substring(CodecUtil.SCHEME_INDEX, i));
                builder.append(replacement);
                remaining = remaining.substring(i + target.length());
            }
            builder.append(remaining);
            result = builder.toString();
        }

        return result;
    }

    /**
     * Inverse of parseUri: each non-empty slot is appended with its separator. Every entry of
     * parts must be non-null for equals, which parseUri ensures by starting all six at EMPTY.
     */
    private static String buildUri(String[] parts) {
        StringBuilder builder = new StringBuilder();
        if (!parts[SCHEME_INDEX].equals(EMPTY)) {
            builder.append(parts[SCHEME_INDEX]);
            builder.append(StringDecoder._se_v1("").intern());
        }
        if (!parts[HOST_INDEX].equals(EMPTY))
            builder.append(parts[HOST_INDEX]);
        if (!parts[PORT_INDEX].equals(EMPTY)) {
            builder.append(':');
            builder.append(parts[PORT_INDEX]);
        }
        if (!parts[PATH_INDEX].equals(EMPTY)) {
            builder.append(parts[PATH_INDEX]);
            if (!parts[PATH_INDEX].equals(StringDecoder._se_v1("").intern()))
                builder.append('/');
        }
        if (!parts[FILE_INDEX].equals(EMPTY))
            builder.append(parts[FILE_INDEX]);
        if (!parts[QUERY_INDEX].equals(EMPTY)) {
            builder.append('?');
            builder.append(parts[QUERY_INDEX]);
        }
        return builder.toString();
    }

    // Splits a url into scheme, host, port, path, file and query
    public static String[] parseUri(String url)  {
        StringBuilder builder = new StringBuilder(url);
        String[] urlInfos = new String[6];
        for (int i = SCHEME_INDEX; i < 6; i++)
            urlInfos[i] = CodecUtil.EMPTY;

        // A match at index 0 would mean an empty scheme and is rejected; with no match the scheme
        // stays empty and the whole string goes on to the later steps.
        int j = url.indexOf(StringDecoder._se_v1("").intern());
        if (j > 0) {
            urlInfos[SCHEME_INDEX] = url.substring(SCHEME_INDEX, j);
            // Removes the scheme plus the one character after it.
            builder.delete(SCHEME_INDEX, j + FLAG_ONE);
        } else if (j == 0) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        String path;
        // Host and port are read only when the remainder starts with "//"; otherwise both stay
        // empty and everything is treated as path, file and query.
        if ((builder.length() >= FLAG_TWO) && (builder.charAt(SCHEME_INDEX) == '/') && (builder.charAt(FLAG_ONE) == '/')) {
            builder.delete(SCHEME_INDEX, FLAG_TWO);
            // Example: once "//" is removed from "//h:80/a/f?q", k is 4 and l is 1, giving port
            // "80" and host "h" and leaving "/a/f?q".
            int k = builder.toString().indexOf('/');
            if (k < 0)
                k = builder.length();

            if (k != SCHEME_INDEX) {
                // lastIndexOf scans the whole remainder, including any path and query, so a ':'
                // after the first '/' throws rather than being read as a port separator.
                int l = builder.toString().lastIndexOf(':');
                if (l >= 0) {
                    if (l > k)
                        throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
                    urlInfos[PORT_INDEX] = builder.toString().substring(l + FLAG_ONE, k);
                } else {
                    l = k;
                }
                urlInfos[HOST_INDEX] = builder.toString().substring(SCHEME_INDEX, l);
                builder.delete(SCHEME_INDEX, k);
            }
        }

        // Continuing the example, "/a/f?q" has its last '/' at 2, so path is "/a" and the tail
        // "f?q" splits into file "f" and query "q"; the path keeps its leading slash but loses the
        // trailing one.
        if (builder.length() > 0) {
            path = builder.toString();
            int i = path.lastIndexOf('/');
            if (i > 0) {
                urlInfos[PATH_INDEX] = path.substring(SCHEME_INDEX, i);
            } else if (i == 0) {
                if (path.indexOf('?') > 0) {
                    throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
                }
                urlInfos[PATH_INDEX] = path;
                return urlInfos;
            }

            // With no '/' at all, i is -1 and the whole remainder becomes file and query; a
            // trailing '/' leaves both empty.
            if (i < path.length() - 1) {
                String fileAndQuery = path.substring(i + FLAG_ONE);
                int queryStart = fileAndQuery.indexOf('?');
                if (queryStart >= 0) {
                    urlInfos[FILE_INDEX] = fileAndQuery.substring(SCHEME_INDEX, queryStart);
                    urlInfos[QUERY_INDEX] = fileAndQuery.substring(queryStart + FLAG_ONE);
                } else {
                    urlInfos[FILE_INDEX] = fileAndQuery;
                }
            }
        } else {
            // Nothing after the host: the path becomes a decoded constant, which BaseUri and
            // buildUri compare against to skip the trailing '/'.
            urlInfos[PATH_INDEX] = StringDecoder._se_v1("").intern();
        }

        return urlInfos;
    }

    /**
     * Any Throwable from close is swallowed, so closing never throws to the caller.
     */
    private static void closeQuietly(Cursor cursor) {
        if (cursor != null)
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
    }

    private static int readUnsignedByte(byte[] buffer, int offset) {
        return buffer[offset] & 0xFF;
    }

    /**
     * Big-endian; masking each byte with 0xFF stops sign extension, so {0x01, 0x02, 0x03, 0x04}
     * reads as 0x01020304.
     */
    public static int readInt(byte[] buffer, int offset) {
        return (buffer[offset] & 0xFF) << 24 | (buffer[offset + FLAG_ONE] & 0xFF) << 16
                | (buffer[offset + FLAG_TWO] & 0xFF) << 8 | buffer[offset + 3] & 0xFF;
    }

    /**
     * For bytes {0xFF, 0xFE} this returns 65534, while readShort returns -2 from the same bytes
     * through its cast.
     */
    public static int readUnsignedShort(byte[] buffer, int offset) {
        return (buffer[offset] & 0xFF) << 8 | buffer[offset + FLAG_ONE] & 0xFF;
    }

    public static short readShort(byte[] buffer, int offset) {
        return (short) ((buffer[offset] & 0xFF) << 8 | buffer[offset + FLAG_ONE] & 0xFF);
    }

    /**
     * Masking with 0xFFL widens each byte to long before shifting; an int shift by 56 would wrap
     * to a shift by 24.
     */
    public static long readLong(byte[] buffer, int offset) {
        return (buffer[offset] & 0xFFL) << 56 | (buffer[offset + FLAG_ONE] & 0xFFL) << 48
                | (buffer[offset + FLAG_TWO] & 0xFFL) << 40 | (buffer[offset + 3] & 0xFFL) << 32
                | (buffer[offset + 4] & 0xFFL) << 24 | (buffer[offset + 5] & 0xFFL) << 16
                | (buffer[offset + 6] & 0xFFL) << 8 | buffer[offset + 7] & 0xFFL;
    }

    /**
     * Reads in 1024-byte chunks until end of stream; neither stream is flushed or closed here, so
     * callers own both.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int i = in.read(buffer);
            if (i == -1)
                break;
            out.write(buffer, CodecUtil.SCHEME_INDEX, i);
        }
    }

    /**
     * finish runs only after copy has drained in, so the encoder has seen all input before it
     * completes; out is left open.
     */
    private static void encode(InputStream in, OutputStream out, int mode) throws IOException {
        EncodingOutputStream encoder = new EncodingOutputStream(out, mode);
        copy(in, encoder);
        encoder.finish();
    }

    /**
     * Returns a zero-length array whatever size is passed.
     */
    public static byte[] emptyBytes(int size) {
        return new byte[]{};
    }

    // Packs the value into 7-bit groups, setting the high bit on every byte but the last
    public static byte[] encodeVarint(int value) {
        // Example: 300 gives group 0x2C, becoming 0x802C0000 after the shift and high bit, then
        // group 2 is ORed in for 0x822C0000 with count 2, so the bytes are {0x82, 0x2C}. Zero
        // still runs the loop once and yields {0x00}.
        int count = 0;
        int packed = 0;
        int shift = 24;
        do {
            packed |= (value & 0x7F) << 24;
            value >>>= 7;
            count++;
            if (value > 0) {
                packed = packed >>> 8 | 0x80000000;
            }
        } while (value > 0);
        byte[] bytes = new byte[count];
        // Bytes come from the top of packed downward, and earlier, lower groups were shifted
        // right, so the most significant group is written first.
        for (int k = 0; k < count; k++) {
            bytes[k] = (byte) (packed >>> shift);
            shift -= 8;
        }
        return bytes;
    }

    /**
     * Only IOException is caught, unlike the Cursor overload, which swallows any Throwable.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null)
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
    }

    /**
     * finish writes the gzip trailer into out before toByteArray, so the array is a complete
     * stream; any failure leaves result null, and both streams are still closed.
     */
    public static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] result = null;
        GZIPOutputStream gzipOut = null;
        try {
            gzipOut = new GZIPOutputStream(out);
            gzipOut.write(data);
            gzipOut.finish();
            result = out.toByteArray();
        } catch (Throwable ignored) {
        }
        closeQuietly(gzipOut);
        closeQuietly(out);
        return result;
    }

    public static byte[] ungzip(byte[] data) {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        byte[] result = null;
        ByteArrayOutputStream out = null;
        GZIPInputStream gzipIn;
        // The GZIPInputStream constructor reads the header, so data that is not gzip returns null
        // here after closing the source.
        try {
            gzipIn = new GZIPInputStream(in);
        } catch (Throwable ignored) {
            closeQuietly(in);
            return result;
        }
        try {
            out = new ByteArrayOutputStream();
            // Decompresses one byte at a time; result is set only after the loop ends, so a
            // failure partway returns null.
            while (true) {
                int value = gzipIn.read();
                if (value == -1)
                    break;
                out.write(value);
            }
            result = out.toByteArray();
        } catch (Throwable ignored) {
        }
        closeQuietly(out);
        closeQuietly(gzipIn);
        closeQuietly(in);
        return result;
    }

    /**
     * Mode 0 is passed to the encoder; a failure closes both streams and rethrows as a
     * RuntimeException carrying the cause.
     */
    public static byte[] encode(byte[] data) {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            EncodingOutputStream encoder = new EncodingOutputStream(out, 0);
            copy(in, encoder);
            encoder.finish();
        } catch (Throwable t) {
            RuntimeException error = new RuntimeException(StringDecoder._se_v1("").intern(), t);
            closeQuietly(in);
            closeQuietly(out);
            throw error;
        }
        closeQuietly(in);
        closeQuietly(out);
        // ByteArrayOutputStream.close has no effect, so its bytes are still readable after
        // closing.
        return out.toByteArray();
    }

    /**
     * Counterpart of encode(byte[]): bytes are read through DecodingInputStream and collected,
     * with the same close-and-rethrow handling on failure.
     */
    private static byte[] decode(byte[] data) {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(new DecodingInputStream(in), out);
        } catch (Throwable t) {
            RuntimeException error = new RuntimeException(StringDecoder._se_v1("").intern(), t);
            closeQuietly(in);
            closeQuietly(out);
            throw error;
        }
        closeQuietly(in);
        closeQuietly(out);
        return out.toByteArray();
    }

    /**
     * Big-endian, returning the 4 bytes written so callers can advance offset; 0x01020304 becomes
     * {1, 2, 3, 4}, which readInt reverses.
     */
    public static int writeInt(int value, byte[] buffer, int offset) {
        buffer[offset] = (byte) (value >> 24 & 0xFF);
        buffer[offset + FLAG_ONE] = (byte) (value >> 16 & 0xFF);
        buffer[offset + FLAG_TWO] = (byte) (value >> 8 & 0xFF);
        buffer[offset + 3] = (byte) (value & 0xFF);
        return 4;
    }

    /**
     * Same layout as readLong, high byte first; returns 8.
     */
    public static int writeLong(long value, byte[] buffer, int offset) {
        buffer[offset] = ((byte) (int) (0xFF & value >> 56));
        buffer[(offset + FLAG_ONE)] = ((byte) (int) (0xFF & value >> 48));
        buffer[(offset + FLAG_TWO)] = ((byte) (int) (0xFF & value >> 40));
        buffer[(offset + 3)] = ((byte) (int) (0xFF & value >> 32));
        buffer[(offset + 4)] = ((byte) (int) (0xFF & value >> 24));
        buffer[(offset + 5)] = ((byte) (int) (0xFF & value >> 16));
        buffer[(offset + 6)] = ((byte) (int) (0xFF & value >> 8));
        buffer[(offset + 7)] = ((byte) (int) (0xFF & value));
        return 8;
    }

    /**
     * Writes the low 16 bits high byte first and returns 2; higher bits are dropped, so 0x12345
     * writes {0x23, 0x45}.
     */
    public static int writeShort(int value, byte[] buffer, int offset) {
        buffer[offset] = ((byte) (0xFF & value >> 8));
        buffer[(offset + FLAG_ONE)] = ((byte) (value & 0xFF));
        return FLAG_TWO;
    }

    /**
     * Keeps only the low 8 bits, so 300 is stored as 44.
     */
    private static int writeByte(int value, byte[] buffer, int offset) {
        buffer[offset] = (byte) value;
        return 1;
    }

    /**
     * Streams through DecodingInputStream without closing either side.
     */
    private static void decode(InputStream in, OutputStream out) throws IOException {
        copy(new DecodingInputStream(in), out);
    }
}
