/*
 * Tests several media-parsing parts with input built byte by byte inside the test. scriptTag
 * writes an AMF script tag into the shared bytes buffer, and AmfMetadataReader reads duration or
 * keyframe data from it; a test must reset that buffer before it builds a second tag. Bits builds
 * an HEVC sequence parameter set bit by bit, and hvcc wraps it in a decoder configuration record
 * for DecoderConfig.parse. Other tests check the extractor order that DefaultExtractorsFactory
 * derives from a Content-Type header and a URI, and how the ExoPlayer upstream data-spec class
 * handles bounds.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.upstream.a;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaParsingTest {
    /**
     * Keeps growing across calls to scriptTag; without bytes.reset() a second tag would follow the
     * first, and the reader would meet the old tag first.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    /**
     * An AMF script tag: a name, then an ECMA array of one entry, either a duration number or an
     * object holding a strict array of keyframe numbers and booleans. Every name is "", as the hidden
     * names are.
     */
    private ByteReader scriptTag(double[] keyframes, int booleans) throws IOException {
        // AMF type 2 is a string: the tag name, with a 16-bit length of 0.
        out.writeByte(2);
        out.writeShort(0);
        // Type 8 is an ECMA array, with a 32-bit count of 1 and then the entry's 16-bit name
        // length.
        out.writeByte(8);
        out.writeInt(1);
        out.writeShort(0);
        if (keyframes == null) {
            // Type 0 is a number: the double 12.5, which the reader is expected to turn into
            // 12,500,000 µs.
            out.writeByte(0);
            out.writeDouble(12.5);
        } else {
            // Type 3 is an object; its one property has a zero-length name and holds type 10, a
            // strict array.
            out.writeByte(3);
            out.writeShort(0);
            out.writeByte(10);
            // The strict-array count covers numbers and booleans together; {1.0} with one boolean
            // gives 2.
            out.writeInt(keyframes.length + booleans);
            for (double keyframe : keyframes) {
                out.writeByte(0);
                out.writeDouble(keyframe);
            }
            for (int i = 0; i < booleans; i++) {
                // Type 1 is a boolean, with the value byte 1.
                out.writeByte(1);
                out.writeByte(1);
            }
            // A zero-length name followed by type 9 is the AMF end-of-object marker.
            out.writeShort(0);
            out.writeByte(9);
        }
        return new ByteReader(bytes.toByteArray());
    }

    @Test
    public void amfScriptTagGivesDurationAndKeyframes() throws IOException {
        AmfMetadataReader duration = new AmfMetadataReader();
        assertFalse(duration.c(scriptTag(null, 0), 0));
        assertEquals(12_500_000L, duration.getDurationUs());

        bytes.reset();
        AmfMetadataReader keyframes = new AmfMetadataReader();
        keyframes.c(scriptTag(new double[] {0.5, 2.0}, 0), 0);
        // 0.5 and 2.0 seconds become 500,000 and 2,000,000 µs.
        assertArrayEquals(new long[] {500_000L, 2_000_000L}, keyframes.getKeyframeTimesUs());
        // The positions are expected to be the same numbers truncated to long: 0.5 gives 0 and 2.0
        // gives 2.
        assertArrayEquals(new long[] {0L, 2L}, keyframes.getKeyframePositions());
    }

    @Test
    public void amfRefusesOtherTagsAndNonNumericKeyframes() throws IOException {
        AmfMetadataReader reader = new AmfMetadataReader();
        // The first byte is 0, not the string type 2, so the duration keeps its initial value of
        // -9223372036854775807, which is Long.MIN_VALUE + 1.
        assertFalse(reader.c(new ByteReader(new byte[] {0, 0, 0}), 0));
        assertEquals(-9223372036854775807L, reader.getDurationUs());

        // With one boolean among the keyframe numbers, the reader is expected to keep no keyframes
        // at all, not just the numeric ones.
        reader.c(scriptTag(new double[] {1.0}, 1), 0);
        assertEquals(0, reader.getKeyframeTimesUs().length);
        assertEquals(0, reader.getKeyframePositions().length);
    }

    /** Writes bits most significant first. */
    private static final class Bits {
        /**
         * Holds the bits as '0' and '1' characters; only escaped() packs them into bytes.
         */
        final StringBuilder bits = new StringBuilder();

        /**
         * Appends the low count bits of value, highest first; u(3, 5) appends 101.
         */
        Bits u(int count, long value) {
            for (int i = count - 1; i >= 0; i--) {
                bits.append((value >> i) & 1);
            }
            return this;
        }

        /**
         * Unsigned Exp-Golomb code: length-1 zeros, then value+1 in length bits. ue(3) gives 00
         * then 100, and ue(0) gives just 1.
         */
        Bits ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(length - 1, 0).u(length, value + 1);
        }

        /** The RBSP with stop bit, with emulation prevention bytes inserted. */
        byte[] escaped() {
            // Adds the stop bit 1, then pads with zeros to a byte boundary.
            u(1, 1);
            while (bits.length() % 8 != 0) {
                bits.append('0');
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            int zeros = 0;
            for (int i = 0; i < bits.length(); i += 8) {
                int b = Integer.parseInt(bits.substring(i, i + 8), 2);
                // After two zero bytes, any byte from 0 to 3 gets a 3 inserted in front of it, so
                // 00 00 01 is written as 00 00 03 01; the zero run restarts after the inserted
                // byte.
                if (zeros >= 2 && b <= 3) {
                    result.write(3);
                    zeros = 0;
                }
                zeros = b == 0 ? zeros + 1 : 0;
                result.write(b);
            }
            return result.toByteArray();
        }
    }

    private static byte[] hvcc(byte[] sps) {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        // 21 zero bytes fill the record's fixed fields that come before the length-size byte.
        record.write(new byte[21], 0, 21);
        record.write(0xFF); // NAL length size 4
        // One array of parameter sets follows.
        record.write(1);
        // Sets the array-completeness bit and NAL unit type 33, a sequence parameter set.
        record.write(0x80 | 33);
        // A 16-bit count of one NAL unit.
        record.write(0);
        record.write(1);
        // The NAL length as 16 bits, high byte first.
        record.write(sps.length >> 8);
        record.write(sps.length);
        record.write(sps, 0, sps.length);
        return record.toByteArray();
    }

    @Test
    public void hvccRecordGivesDecoderConfig() throws ParserException {
        // NAL header 0x4201 (type 33), profile idc 1, compatibility flags 0x60000000, constraint
        // bytes 0x90 then zeros, level 93, chroma format 1, a 1920×1088 picture with a bottom
        // conformance offset of 4, luma and chroma bit depths of 8+2, two short-term reference
        // sets, and VUI aspect idc 255 with an explicit 4:3.
        Bits sps = new Bits().u(16, 0x4201).u(4, 0).u(3, 0).u(1, 1)
                .u(2, 0).u(1, 0).u(5, 1).u(32, 0x60000000L).u(48, 0x900000000000L).u(8, 93)
                .ue(0).ue(1).ue(1920).ue(1088).u(1, 1).ue(0).ue(0).ue(0).ue(4)
                .ue(2).ue(2).ue(4).u(1, 1).ue(4).ue(0).ue(0)
                .ue(0).ue(1).ue(0).ue(3).ue(0).ue(0)
                .u(1, 0).u(2, 0).u(1, 0)
                .ue(2).ue(1).ue(0).ue(0).u(1, 1).u(1, 1).u(1, 0).ue(0).u(1, 0).u(1, 1).u(1, 1)
                .u(1, 0).u(2, 0).u(1, 1).u(1, 1).u(8, 255).u(16, 4).u(16, 3);
        byte[] nal = sps.escaped();
        DecoderConfig config = DecoderConfig.parse(new ByteArrayReader(hvcc(nal)));

        assertEquals(4, config.nalLengthSize);
        assertEquals(1920, config.width);
        // 1088 minus 2 × 4, because each bottom offset unit is two rows in 4:2:0 chroma.
        assertEquals(1080, config.height);
        assertEquals(4f / 3, config.pixelAspectRatio, 1e-6);
        assertEquals(1, config.chromaFormat);
        assertEquals(10, config.bitDepthLuma);
        assertEquals(10, config.bitDepthChroma);
        // Profile 1; flags 0x60000000 read bit-reversed give 6; tier letter L; level 93; the
        // constraint bytes with trailing zero bytes dropped leave 90.
        assertEquals("hvc1.1.6.L93.90", config.codecs);
        // The initialization data is expected to be the escaped NAL behind the start code 00 00 00
        // 01.
        byte[] csd = new byte[4 + nal.length];
        csd[3] = 1;
        System.arraycopy(nal, 0, csd, 4, nal.length);
        assertArrayEquals(csd, config.initializationData.get(0));
    }

    @Test
    public void truncatedHvccRecordIsRefused() {
        // Cut after 25 bytes, in the middle of the 16-bit NAL count, so parsing runs out of data.
        byte[] record = Arrays.copyOf(hvcc(new byte[] {0x42, 1, 0, 0}), 25);
        assertThrows(ParserException.class, () -> DecoderConfig.parse(new ByteArrayReader(record)));
    }

    private static List<Class<?>> classes(Extractor[] extractors) {
        Class<?>[] result = new Class<?>[extractors.length];
        for (int i = 0; i < extractors.length; i++) {
            result[i] = extractors[i].getClass();
        }
        return Arrays.asList(result);
    }

    @Test
    public void extractorsFollowHeaderThenUriType() {
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Content-Type", Collections.singletonList("video/mp4; codecs=avc1"));
        DefaultExtractorsFactory factory = new DefaultExtractorsFactory().setConstantBitrateSeeking(true);

        Extractor[] extractors = factory.createExtractors(Uri.parse("http://127.0.0.1/a/b.mp3?x=1"), headers);
        // The header's video/mp4 puts the two MP4 extractors first; the URI's .mp3 comes next,
        // even with a query string after it.
        assertEquals(Arrays.asList(FragmentedMp4Extractor.class, Mp4Extractor.class, Mp3Extractor.class),
                classes(extractors).subList(0, 3));
        // setConstantBitrateSeeking(true) is expected to show up as flags 1 on the MP3 extractor.
        assertEquals(1, ((Mp3Extractor) extractors[2]).flags);
        // the rest follow in the default order, each once; the MIDI extension's class is missing, so it is left out
        assertEquals(16, extractors.length);
        assertEquals(FlvExtractor.class, extractors[3].getClass());
        Extractor[] flac = factory.createExtractors(Uri.parse("file:///sdcard/song.flac"), new HashMap<>());
        // With no header, the .flac extension puts BuiltInExtractor first.
        assertEquals(BuiltInExtractor.class, flac[0].getClass());
        // with no type known every extractor is tried, in the default order
        Extractor[] all = factory.createExtractors();
        assertEquals(Arrays.asList(FlvExtractor.class, BuiltInExtractor.class, WavExtractor.class),
                classes(all).subList(0, 3));
        assertEquals(JpegExtractor.class, all[all.length - 1].getClass());
        // An unknown extension gives the same list as knowing no type at all.
        assertEquals(classes(all), classes(factory.createExtractors(Uri.parse("file:///sdcard/notes.txt"), new HashMap<>())));
    }

    @Test
    public void dataSpecSubrangesAndRefusesBadBounds() {
        Uri uri = Uri.parse("http://127.0.0.1/media");
        // The expected values follow from the numbers given: 10 + 30 = 40 and 100 − 30 = 70, and
        // f(0, 100) is expected to return the very same object.
        a spec = new a.b().i(uri).h(10).g(100).a();
        a tail = spec.e(30);
        assertEquals(40, tail.g);
        assertEquals(70, tail.h);
        assertEquals(40, tail.f);
        assertTrue(spec.f(0, 100) == spec);
        assertEquals(-1L, new a(uri).e(5).h);

        // A negative first bound and a zero second bound are refused, and building without calling
        // i(uri) throws NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> new a(uri, -1, 10));
        assertThrows(IllegalArgumentException.class, () -> new a(uri, 0, 0));
        assertThrows(NullPointerException.class, () -> new a.b().a());
    }
}
