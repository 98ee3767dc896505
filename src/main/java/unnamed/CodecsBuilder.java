package unnamed;

/** Builds RFC 6381 codec strings. */
public final class CodecsBuilder {
    private static final String[] PROFILE_SPACES = {"", "A", "B", "C"};

    private CodecsBuilder() {
    }

    /**
     * The HEVC codec string of ISO/IEC 14496-15 annex E: sample entry, profile space and idc, the
     * compatibility flags in reverse bit order, tier and level, then the constraint bytes without
     * trailing zero bytes.
     */
    public static String buildHevcCodecString(int profileSpace, boolean tierFlag, int profileIdc,
            int profileCompatibilityFlags, int[] constraintBytes, int levelIdc) {
        StringBuilder builder = new StringBuilder(String.format("hvc1.%s%d.%X.%c%d",
                PROFILE_SPACES[profileSpace], profileIdc, Integer.reverse(profileCompatibilityFlags),
                tierFlag ? 'H' : 'L', levelIdc));
        int used = constraintBytes.length;
        while (used > 0 && constraintBytes[used - 1] == 0) {
            used--;
        }
        for (int i = 0; i < used; i++) {
            builder.append(String.format(".%02X", constraintBytes[i]));
        }
        return builder.toString();
    }
}
