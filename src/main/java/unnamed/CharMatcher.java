package unnamed;

/** Character tests of the compiled code. */
public final class CharMatcher {
    private CharMatcher() {
    }

    /** Whitespace in Java's sense or a space separator such as the no-break space. */
    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
