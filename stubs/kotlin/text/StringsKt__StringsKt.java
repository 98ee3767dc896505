// Stand-in for kotlin-stdlib's StringsKt__StringsKt (outside code; package-private in the served jar): the
// string searches that compiled Kotlin calls.
package kotlin.text;

import java.util.Iterator;

import unnamed.IntIterator;

public final class StringsKt__StringsKt {
    private StringsKt__StringsKt() {
    }

    /** lastIndexOf(char) with default arguments: bit 2 of the mask defaults startIndex, bit 4 ignoreCase. */
    public static int H(CharSequence text, char c, int startIndex, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) {
            startIndex = text.length() - 1;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        for (int i = Math.min(startIndex, text.length() - 1); i >= 0; i--) {
            char at = text.charAt(i);
            if (at == c || ignoreCase && Character.toLowerCase(at) == Character.toLowerCase(c)) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.toString().indexOf(other, startIndex);
        }
        for (int i = Math.max(startIndex, 0); i <= text.length() - other.length(); i++) {
            if (text.toString().regionMatches(true, i, other, 0, other.length())) {
                return i;
            }
        }
        return -1;
    }

    /** The valid indices of the text, 0 up to its length. */
    public static Iterable<Integer> getIndices(CharSequence text) {
        return () -> new IntIterator() {
            private int next;

            @Override
            public boolean hasNext() {
                return next < text.length();
            }

            @Override
            public int nextIndex() {
                return next++;
            }
        };
    }
}
