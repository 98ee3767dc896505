/*
 * Provides Kotlin-style string helpers for prefix, suffix, equality, region matching, replacement
 * and blank checks, each with an optional case-insensitive mode. The Defaults entry points take a
 * bit mask of omitted arguments, reset the ignore-case flag to false when its bit is set, then
 * delegate; startsWith and endsWith send their case-insensitive path through regionMatchesCase,
 * and replace scans with Kotlin's indexOf.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.Collection;
import java.util.Iterator;

import kotlin.text.StringsKt;

public class StringOpsKt extends StringBase {

    public static boolean startsWithDefaults(String str, String prefix, boolean ignoreCase, int i, Object obj) {
        // When bit value 2 is set in i, the passed ignoreCase is discarded and forced to false;
        // obj is not read.
        if ((i & 2) != 0) {
            ignoreCase = false;
        }
        return startsWith(str, prefix, ignoreCase);
    }

    public static final boolean startsWith(String str, String prefix, boolean ignoreCase) {
        Preconditions.checkNotNull(str, Hdbf8abc0._se_v1("").intern());
        Preconditions.checkNotNull(prefix, Hdbf8abc0._se_v1("").intern());
        if (!ignoreCase) {
            return str.startsWith(prefix);
        }
        return regionMatchesCase(str, 0, prefix, 0, prefix.length(), ignoreCase);
    }

    public static boolean endsWithDefaults(String str, String suffix, boolean ignoreCase, int i, Object obj) {
        if ((i & 2) != 0) {
            ignoreCase = false;
        }
        return endsWith(str, suffix, ignoreCase);
    }

    public static final boolean endsWith(String str, String suffix, boolean ignoreCase) {
        Preconditions.checkNotNull(str, Hdbf8abc0._se_v1("").intern());
        Preconditions.checkNotNull(suffix, Hdbf8abc0._se_v1("").intern());
        if (!ignoreCase) {
            return str.endsWith(suffix);
        }
        // A suffix longer than str gives a negative offset, which regionMatches answers with
        // false. Example: "a.TXT" and ".txt" compare from offset 1 over 4 chars.
        return regionMatchesCase(str, str.length() - suffix.length(), suffix, 0, suffix.length(), true);
    }


    public static String replaceDefaults(String str, String str2, String str3, boolean z, int i, Object obj) {
        // Here bit value 4 marks the ignore-case flag as omitted, resetting z to false.
        if ((i & 4) != 0) {
            z = false;
        }
        return replace(str, str2, str3, z);
    }


    public static final boolean equalsWithCase(String receiver, String anotherString, boolean ignoreCase) {
        // A null receiver equals only a null argument, while a non-null receiver never equals
        // null.
        if (receiver == null) {
            return anotherString == null;
        }
        return !ignoreCase ? receiver.equals(anotherString) : receiver.equalsIgnoreCase(anotherString);
    }

    public static final boolean regionMatchesCase(String str, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        Preconditions.checkNotNull(str, Hdbf8abc0._se_v1("").intern());
        Preconditions.checkNotNull(other, Hdbf8abc0._se_v1("").intern());
        return !ignoreCase ? str.regionMatches(thisOffset, other, otherOffset, length) : str.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }


    /**
     * Returns a copy of the string with every occurrence of oldValue replaced by newValue.
     */
    public static final String replace(String str, String oldValue, String newValue, boolean ignoreCase) {
        Preconditions.checkNotNull(str, Hdbf8abc0._se_v1("").intern());
        Preconditions.checkNotNull(oldValue, Hdbf8abc0._se_v1("").intern());
        Preconditions.checkNotNull(newValue, Hdbf8abc0._se_v1("").intern());
        int index = StringsKt.indexOf(str, oldValue, 0, ignoreCase);
        if (index < 0) {
            return str;
        }
        int end = 0;
        // A step of at least 1 lets an empty oldValue advance one character per match instead of
        // matching the same index forever.
        int step = MathUtil.coerceAtLeast(oldValue.length(), 1);
        int expectedAdditionalLength = (str.length() - oldValue.length()) + newValue.length();
        // The capacity fits one replacement; a negative value means the int sum overflowed.
        if (expectedAdditionalLength < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder sb = new StringBuilder(expectedAdditionalLength);
        // Example: replace("a-b-c", "-", "+") appends "a+" (end 2), finds 3 searching from 2,
        // appends "b+" (end 4), finds nothing, then appends "c" for "a+b+c".
        do {
            sb.append(str, end, index);
            sb.append(newValue);
            end = index + oldValue.length();
            // Only an empty oldValue can match at str.length(); stopping there keeps the next
            // search from starting past the end.
            if (index >= str.length()) {
                break;
            }
            index = StringsKt.indexOf(str, oldValue, index + step, ignoreCase);
        } while (index > 0);
        sb.append(str, end, str.length());
        String textKt = sb.toString();
        Preconditions.checkNotNullExpressionValue(textKt,
                Hdbf8abc0._se_v1("").intern());
        return textKt;
    }

    public static final boolean isBlank(CharSequence chars) {
        Preconditions.checkNotNull(chars,
                Hdbf8abc0._se_v1("").intern());
        if (chars.length() == 0) {
            return true;
        }
        Iterable indices = StringsKt.getIndices(chars);
        boolean z = false;
        // An index collection that is already empty counts as blank without iterating.
        if ((indices instanceof Collection) && ((Collection) indices).isEmpty()) {
            z = true;
        }
        if (!z) {
            Iterator<Integer> iterator = indices.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    z = true;
                    break;
                } else if (!CharMatcher.isWhitespace(chars.charAt(((kotlin.collections.IntIterator) iterator).nextInt()))) {
                    z = false;
                    break;
                }
            }
        }
        if (z) {
            return true;
        }
        return false;
    }
}
