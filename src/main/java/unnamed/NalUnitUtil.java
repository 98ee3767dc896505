/*
 * Extracts from an H.265 sequence parameter set the profile, tier, level and constraint fields,
 * chroma format, bit depths, cropped picture size and pixel aspect ratio. parseH265Sps strips
 * emulation prevention bytes with unescape, then reads the syntax strictly in order through
 * BitReader, skipping the parts it does not need; two helpers skip the scaling lists and the
 * short-term reference picture sets. Every element before the VUI aspect ratio must be consumed
 * exactly, since one misread bit shifts all later fields.
 */
package unnamed;

/** NAL unit helpers: the Annex B start code and the H.265 sequence parameter set parser. */
public final class NalUnitUtil {
    public static final byte[] START_CODE = {0, 0, 0, 1};

    /** Sample aspect ratios of the VUI aspect_ratio_idc values 0-16 (ITU-T H.265 table E.1). */
    private static final float[] ASPECT_RATIOS = {
        1f, 1f, 12f / 11, 10f / 11, 16f / 11, 40f / 33, 24f / 11, 20f / 11, 32f / 11,
        80f / 33, 18f / 11, 15f / 11, 64f / 33, 160f / 99, 4f / 3, 3f / 2, 2f
    };
    /**
     * For this aspect_ratio_idc value, explicit 16-bit sar_width and sar_height follow instead of
     * a table entry.
     */
    private static final int EXTENDED_SAR = 255;

    private NalUnitUtil() {
    }

    /** The fields of an H.265 SPS that a decoder configuration needs. */
    public static final class SpsData {
        public int profileSpace;
        public boolean tierFlag;
        public int profileIdc;
        public int profileCompatibilityFlags;
        public int[] constraintBytes = new int[6];
        public int levelIdc;
        public int chromaFormat;
        public int bitDepthLuma;
        public int bitDepthChroma;
        public int width;
        public int height;
        public float pixelAspectRatio = 1f;
    }

    /** Parses the H.265 SPS NAL unit (with its 2-byte header) in {@code data[start, end)}. */
    public static SpsData parseH265Sps(byte[] data, int start, int end) {
        BitReader bits = new BitReader(unescape(data, start, end));
        SpsData sps = new SpsData();
        bits.skip(16 + 4); // NAL unit header, sps_video_parameter_set_id
        int maxSubLayersMinus1 = bits.read(3);
        bits.skip(1); // sps_temporal_id_nesting_flag
        sps.profileSpace = bits.read(2);
        sps.tierFlag = bits.read(1) == 1;
        sps.profileIdc = bits.read(5);
        sps.profileCompatibilityFlags = bits.read(32);
        for (int i = 0; i < sps.constraintBytes.length; i++) {
            sps.constraintBytes[i] = bits.read(8);
        }
        sps.levelIdc = bits.read(8);
        int subLayerBits = 0;
        for (int i = 0; i < maxSubLayersMinus1; i++) {
            boolean profilePresent = bits.read(1) == 1;
            boolean levelPresent = bits.read(1) == 1;
            // Sub-layer profile data takes 88 bits and level data 8 bits. The total is skipped
            // only after the padding, because all flag pairs come before the data. For two extra
            // sub-layers, with a profile on the first and levels on both: 88 + 8 + 8 = 104 bits.
            subLayerBits += (profilePresent ? 88 : 0) + (levelPresent ? 8 : 0);
        }
        if (maxSubLayersMinus1 > 0) {
            // Padding fills the flag area to eight entries: with maxSubLayersMinus1 = 2, six
            // entries remain, which is 12 bits.
            bits.skip(2 * (8 - maxSubLayersMinus1)); // reserved_zero_2bits
        }
        bits.skip(subLayerBits);
        bits.readUnsignedExpGolomb(); // sps_seq_parameter_set_id
        sps.chromaFormat = bits.readUnsignedExpGolomb();
        if (sps.chromaFormat == 3) {
            bits.skip(1); // separate_colour_plane_flag
        }
        sps.width = bits.readUnsignedExpGolomb();
        sps.height = bits.readUnsignedExpGolomb();
        if (bits.read(1) == 1) { // conformance_window_flag
            int left = bits.readUnsignedExpGolomb();
            int right = bits.readUnsignedExpGolomb();
            int top = bits.readUnsignedExpGolomb();
            int bottom = bits.readUnsignedExpGolomb();
            // Crop offsets are in chroma units: 4:2:0 doubles both directions, 4:2:2 only the
            // horizontal. A 1920x1088 4:2:0 picture with a bottom offset of 4 gets height 1088 -
            // 2*4 = 1080.
            int subWidth = sps.chromaFormat == 1 || sps.chromaFormat == 2 ? 2 : 1;
            int subHeight = sps.chromaFormat == 1 ? 2 : 1;
            sps.width -= subWidth * (left + right);
            sps.height -= subHeight * (top + bottom);
        }
        sps.bitDepthLuma = bits.readUnsignedExpGolomb() + 8;
        sps.bitDepthChroma = bits.readUnsignedExpGolomb() + 8;
        int log2MaxPicOrderCntLsb = bits.readUnsignedExpGolomb() + 4;
        boolean orderingInfoForAllLayers = bits.read(1) == 1;
        // When the flag is clear, only the highest sub-layer's three values are coded, so the loop
        // starts at maxSubLayersMinus1.
        for (int i = orderingInfoForAllLayers ? 0 : maxSubLayersMinus1; i <= maxSubLayersMinus1; i++) {
            bits.readUnsignedExpGolomb(); // sps_max_dec_pic_buffering_minus1
            bits.readUnsignedExpGolomb(); // sps_max_num_reorder_pics
            bits.readUnsignedExpGolomb(); // sps_max_latency_increase_plus1
        }
        for (int i = 0; i < 6; i++) {
            bits.readUnsignedExpGolomb(); // coding and transform block sizes, hierarchy depths
        }
        if (bits.read(1) == 1 && bits.read(1) == 1) { // scaling_list_enabled, sps_scaling_list_data_present
            skipScalingListData(bits);
        }
        bits.skip(2); // amp_enabled_flag, sample_adaptive_offset_enabled_flag
        if (bits.read(1) == 1) { // pcm_enabled_flag
            bits.skip(8);
            bits.readUnsignedExpGolomb();
            bits.readUnsignedExpGolomb();
            bits.skip(1);
        }
        // Short-term sets vary in length and can't be skipped by a bit count, so they are parsed
        // in full.
        skipShortTermRefPicSets(bits);
        if (bits.read(1) == 1) { // long_term_ref_pics_present_flag
            int count = bits.readUnsignedExpGolomb();
            // Each long-term entry is a picture order count LSB of log2MaxPicOrderCntLsb bits plus
            // one used flag: 3 entries at 8 bits take 3 * 9 = 27 bits.
            bits.skip(count * (log2MaxPicOrderCntLsb + 1));
        }
        bits.skip(2); // sps_temporal_mvp_enabled_flag, strong_intra_smoothing_enabled_flag
        if (bits.read(1) == 1 && bits.read(1) == 1) { // vui_parameters_present, aspect_ratio_info_present
            int aspectRatioIdc = bits.read(8);
            if (aspectRatioIdc == EXTENDED_SAR) {
                int sarWidth = bits.read(16);
                int sarHeight = bits.read(16);
                if (sarWidth != 0 && sarHeight != 0) {
                    sps.pixelAspectRatio = (float) sarWidth / sarHeight;
                }
            } else if (aspectRatioIdc < ASPECT_RATIOS.length) {
                sps.pixelAspectRatio = ASPECT_RATIOS[aspectRatioIdc];
            }
        }
        return sps;
    }

    /**
     * Four block sizes with six matrices each, except the largest size, where only matrices 0 and
     * 3 are coded; hence the step of 3.
     */
    private static void skipScalingListData(BitReader bits) {
        for (int sizeId = 0; sizeId < 4; sizeId++) {
            for (int matrixId = 0; matrixId < 6; matrixId += sizeId == 3 ? 3 : 1) {
                if (bits.read(1) == 0) { // scaling_list_pred_mode_flag
                    bits.readUnsignedExpGolomb();
                } else {
                    // 16 coefficients for sizeId 0 and 64 for every larger size: sizeId 1 gives 1
                    // << 6 = 64, and sizeId 2 gives 256, capped to 64.
                    int coefficients = Math.min(64, 1 << (4 + (sizeId << 1)));
                    if (sizeId > 1) {
                        bits.readUnsignedExpGolomb(); // scaling_list_dc_coef_minus8
                    }
                    for (int i = 0; i < coefficients; i++) {
                        bits.readUnsignedExpGolomb(); // scaling_list_delta_coef
                    }
                }
            }
        }
    }

    private static void skipShortTermRefPicSets(BitReader bits) {
        int count = bits.readUnsignedExpGolomb();
        int previousDeltaPocs = 0;
        for (int index = 0; index < count; index++) {
            // The first set can't be predicted, so its flag is absent there; each later set may be
            // predicted from the set just before it.
            if (index != 0 && bits.read(1) == 1) { // inter_ref_pic_set_prediction_flag
                bits.skip(1); // delta_rps_sign
                bits.readUnsignedExpGolomb(); // abs_delta_rps_minus1
                int deltaPocs = 0;
                // Prediction covers each delta of the previous set plus one entry for that set
                // itself, hence the <=. An entry counts toward this set's size when either flag is
                // 1, and use_delta_flag is read only when used_by_curr_pic_flag is 0.
                for (int j = 0; j <= previousDeltaPocs; j++) {
                    if (bits.read(1) == 1 || bits.read(1) == 1) { // used_by_curr_pic_flag, use_delta_flag
                        deltaPocs++;
                    }
                }
                previousDeltaPocs = deltaPocs;
            } else {
                int negative = bits.readUnsignedExpGolomb();
                int positive = bits.readUnsignedExpGolomb();
                for (int i = 0; i < negative + positive; i++) {
                    bits.readUnsignedExpGolomb(); // delta_poc_minus1
                    bits.skip(1); // used_by_curr_pic_flag
                }
                previousDeltaPocs = negative + positive;
            }
        }
    }

    /** Copies {@code data[start, end)} without the emulation prevention bytes (0x03 after 0x0000). */
    private static byte[] unescape(byte[] data, int start, int end) {
        byte[] out = new byte[end - start];
        int length = 0;
        int zeros = 0;
        for (int i = start; i < end; i++) {
            // A 3 after two zeros is dropped and resets the count, so 00 00 03 01 becomes 00 00
            // 01. The zeros before it are not counted again, so 00 00 03 00 00 03 loses both 3s.
            if (zeros >= 2 && data[i] == 3) {
                zeros = 0;
                continue;
            }
            zeros = data[i] == 0 ? zeros + 1 : 0;
            out[length++] = data[i];
        }
        return java.util.Arrays.copyOf(out, length);
    }

    /** Reads bits most significant first; reading past the end throws ArrayIndexOutOfBoundsException. */
    private static final class BitReader {
        private final byte[] data;
        private int bitPosition;

        BitReader(byte[] data) {
            this.data = data;
        }

        void skip(int count) {
            bitPosition += count;
        }

        int read(int count) {
            int value = 0;
            for (int i = 0; i < count; i++) {
                // The byte index is bitPosition / 8 and the bit is 7 - bitPosition % 8, so the
                // most significant bit is read first.
                int bit = (data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1;
                value = (value << 1) | bit;
                bitPosition++;
            }
            return value;
        }

        int readUnsignedExpGolomb() {
            int leadingZeros = 0;
            // Exp-Golomb decoding: count the zeros up to the first 1, read that many bits as a
            // suffix, and the value is 2^n - 1 + suffix. The bits 00101 give n = 2 and suffix 01,
            // so the value is 3 + 1 = 4.
            while (read(1) == 0) {
                leadingZeros++;
            }
            return (1 << leadingZeros) - 1 + (leadingZeros > 0 ? read(leadingZeros) : 0);
        }
    }
}
