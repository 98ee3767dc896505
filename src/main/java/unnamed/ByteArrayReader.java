/*
 * Each read moves the position forward by its width, and wider reads are built from narrower ones:
 * a short from two bytes, an int from two shorts, a long from two ints.
 */
package unnamed;

/** Reads big-endian values from a byte array at a moving position. */
public class ByteArrayReader {
    private final byte[] data;
    private int position;

    public ByteArrayReader(byte[] data) {
        this.data = data;
    }

    public final byte[] getData() {
        return data;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        if (position < 0 || position > data.length) {
            throw new IllegalArgumentException();
        }
        this.position = position;
    }

    public final int bytesLeft() {
        return data.length - position;
    }

    public final void skipBytes(int count) {
        // Goes through setPosition, so a negative count moves backward, and a target outside 0 to
        // the array length throws IllegalArgumentException.
        setPosition(position + count);
    }

    public final int readUnsignedByte() {
        // There is no bounds check of its own; reading past the end throws
        // ArrayIndexOutOfBoundsException.
        return data[position++] & 0xFF;
    }

    public final int readUnsignedShort() {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public final long readUnsignedInt() {
        return ((long) readUnsignedShort() << 16) | readUnsignedShort();
    }

    public final int readUnsignedIntToInt() {
        long value = readUnsignedInt();
        // The bytes 80 00 00 00 read as 2147483648, which is above Integer.MAX_VALUE, so this
        // throws.
        if (value > Integer.MAX_VALUE) {
            throw new IllegalStateException(String.valueOf(value));
        }
        return (int) value;
    }

    public final long readLong() {
        return (readUnsignedInt() << 32) | readUnsignedInt();
    }
}
