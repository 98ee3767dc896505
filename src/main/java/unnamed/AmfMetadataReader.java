/*
 * Parses AMF0-encoded script data from FLV tags into Java values and extracts a duration and a
 * keyframe table from it. The static readers form a recursive descent. readAmfValue dispatches on
 * a one-byte type code, and the object, ECMA-array and strict-array readers call back into it for
 * each nested value, all advancing one shared ByteReader position. The instance method c checks
 * that the payload is a string name matching one key followed by an ECMA array. It then fills
 * durationUs, keyframeTimesUs and keyframePositions, which the getters expose.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.google.android.exoplayer2.extractor.flv.TagPayloadReader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AmfMetadataReader extends TagPayloadReader {
    /**
     * Long.MIN_VALUE + 1 serves as an unset marker and stays in place unless c reads a positive
     * duration.
     */
    public long durationUs = -9223372036854775807L;
    /**
     * Both keyframe arrays start empty and are always replaced together, so their lengths match.
     */
    public long[] keyframeTimesUs = new long[0];
    public long[] keyframePositions = new long[0];

    /**
     * Any byte other than 1 reads as false, including 2 or 255.
     */
    public static Boolean readBoolean(ByteReader parsableByteArray) {
        return Boolean.valueOf(parsableByteArray.readUnsignedByte() == 1);
    }

    /**
     * Type codes 0, 1, 2, 3, 8, 10 and 11 map to number, boolean, string, object, ECMA array,
     * strict array and date. Any other code returns null without reading further bytes.
     */
    public static Object readAmfValue(ByteReader parsableByteArray, int i) {
        if (i == 0) {
            return readNumber(parsableByteArray);
        }
        if (i == 1) {
            return readBoolean(parsableByteArray);
        }
        if (i == 2) {
            return readString(parsableByteArray);
        }
        if (i == 3) {
            return readObject(parsableByteArray);
        }
        if (i == 8) {
            return readEcmaArray(parsableByteArray);
        }
        if (i == 10) {
            return readStrictArray(parsableByteArray);
        }
        if (i != 11) {
            return null;
        }
        return readDate(parsableByteArray);
    }

    public static Date readDate(ByteReader parsableByteArray) {
        // The date is stored as a double count of milliseconds, and the cast truncates any
        // fraction. The two bytes that follow are skipped without being used.
        Date date = new Date((long) readNumber(parsableByteArray).doubleValue());
        parsableByteArray.skipBytes(2);
        return date;
    }

    public static Double readNumber(ByteReader parsableByteArray) {
        // A number is eight bytes read as a long and reinterpreted bit for bit as an IEEE 754
        // double.
        return Double.valueOf(Double.longBitsToDouble(parsableByteArray.readLong()));
    }

    public static HashMap<String, Object> readEcmaArray(ByteReader parsableByteArray) {
        // The count comes first, then that many name/value pairs. Entries whose value decodes to
        // null are dropped, and a repeated name keeps its last value.
        int count = parsableByteArray.readUnsignedIntToInt();
        HashMap hashMap = new HashMap();
        for (int i = 0; i < count; i++) {
            String readString = readString(parsableByteArray);
            Object readAmfValue = readAmfValue(parsableByteArray, readType(parsableByteArray));
            if (readAmfValue != null) {
                hashMap.put(readString, readAmfValue);
            }
        }
        return hashMap;
    }

    public static HashMap<String, Object> readObject(ByteReader parsableByteArray) {
        HashMap<String, Object> hashMap = new HashMap<>();
        while (true) {
            // Objects carry no count: each entry is a name followed by a type code. Type 9 ends
            // the object, and the name read just before it is discarded.
            String readString = readString(parsableByteArray);
            int readType = readType(parsableByteArray);
            if (readType == 9) {
                return hashMap;
            }
            Object readAmfValue = readAmfValue(parsableByteArray, readType);
            if (readAmfValue != null) {
                hashMap.put(readString, readAmfValue);
            }
        }
    }

    public static ArrayList<Object> readStrictArray(ByteReader parsableByteArray) {
        // Works like readEcmaArray but with values only, so list order follows the stream, and
        // null values are dropped.
        int count = parsableByteArray.readUnsignedIntToInt();
        ArrayList<Object> arrayList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Object readAmfValue = readAmfValue(parsableByteArray, readType(parsableByteArray));
            if (readAmfValue != null) {
                arrayList.add(readAmfValue);
            }
        }
        return arrayList;
    }

    public static String readString(ByteReader parsableByteArray) {
        // The length prefix is two unsigned bytes, so a string is at most 65535 bytes. The bytes
        // are decoded in place with the platform default charset.
        int length = parsableByteArray.readUnsignedShort();
        int position = parsableByteArray.getPosition();
        parsableByteArray.skipBytes(length);
        return new String(parsableByteArray.getData(), position, length);
    }

    public static int readType(ByteReader parsableByteArray) {
        return parsableByteArray.readUnsignedByte();
    }

    public AmfMetadataReader() {
        super(new NullTrackOutput());
    }

    @Override
    public boolean b(ByteReader parsableByteArray) {
        return true;
    }

    @Override
    public boolean c(ByteReader parsableByteArray, long j) {
        // Every path returns false, so the result carries no signal; the only effect is the fields
        // this method sets.
        int readType = readType(parsableByteArray);
        if (readType != 2) {
            return false;
        }
        String readString = readString(parsableByteArray);
        if (!StringDecoder._se_v1("").intern().equals(readString)) {
            return false;
        }
        // An empty remainder after the name means there is no metadata array to read.
        if (parsableByteArray.bytesLeft() == 0) {
            return false;
        }
        int readType2 = readType(parsableByteArray);
        if (readType2 != 8) {
            return false;
        }
        HashMap readEcmaArray = readEcmaArray(parsableByteArray);
        Object obj = readEcmaArray.get(StringDecoder._se_v1("").intern());
        // Converts seconds to microseconds, truncating: 12.5 becomes 12500000. Zero, negative and
        // non-number values leave durationUs unchanged.
        if ((obj instanceof Double) && ((Double) obj).doubleValue() > 0.0d) {
            this.durationUs = (long) (((Double) obj).doubleValue() * 1000000.0d);
        }
        Object obj2 = readEcmaArray.get(StringDecoder._se_v1("").intern());
        if (obj2 instanceof Map) {
            Map map = (Map) obj2;
            Object obj3 = map.get(StringDecoder._se_v1("").intern());
            Object obj4 = map.get(StringDecoder._se_v1("").intern());
            // The first list looked up supplies byte positions, and the second supplies times in
            // seconds.
            if ((obj3 instanceof List) && (obj4 instanceof List)) {
                List list = (List) obj3;
                List list2 = (List) obj4;
                // Only paired entries are kept: lists of 5 and 3 elements give arrays of length 3.
                int size = Math.min(list.size(), list2.size());
                this.keyframeTimesUs = new long[size];
                this.keyframePositions = new long[size];
                for (int i = 0; i < size; i++) {
                    Object obj5 = list.get(i);
                    Object obj6 = list2.get(i);
                    // A single non-number entry discards the whole table, resetting both arrays to
                    // empty.
                    if (!(obj6 instanceof Double) || !(obj5 instanceof Double)) {
                        this.keyframeTimesUs = new long[0];
                        this.keyframePositions = new long[0];
                        return false;
                    }
                    // A time of 2.04 s becomes 2040000 µs, and a position of 1234.0 becomes 1234.
                    this.keyframeTimesUs[i] = (long) (((Double) obj6).doubleValue() * 1000000.0d);
                    this.keyframePositions[i] = (long) ((Double) obj5).doubleValue();
                }
                return false;
            }
        }
        return false;
    }

    public long getDurationUs() {
        return this.durationUs;
    }

    public long[] getKeyframePositions() {
        return this.keyframePositions;
    }

    public long[] getKeyframeTimesUs() {
        return this.keyframeTimesUs;
    }
}
