package unnamed;

/** The FLV readers' name for {@link ByteArrayReader}. */
public class ByteReader extends ByteArrayReader {
    public ByteReader(byte[] data) {
        super(data);
    }
}
