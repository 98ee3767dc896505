/*
 * Hashes a string with a digest algorithm from a fixed allowlist and returns the digest in Base64,
 * or an empty string on failure. hash checks the input, then the algorithm, then allowlist
 * membership. When any check fails, or the digest or charset cannot be obtained, it logs with
 * DEFAULT_ALGORITHM as the first argument and returns "". sha calls hash with one fixed algorithm
 * name.
 */
package unnamed;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {
    public static final String DEFAULT_ALGORITHM;
    public static final String[] ALGORITHMS;

    static {
        DEFAULT_ALGORITHM = "SHA";
        ALGORITHMS = new String[]{StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()};
    }

    /**
     * The match is exact and case-sensitive, and null input returns false.
     */
    public static boolean isAllowedAlgorithm(String str) {
        for (String algorithm : ALGORITHMS) {
            if (algorithm.equals(str)) {
                return true;
            }
        }
        return false;
    }

    public static String sha(String str) {
        return hash(str, StringDecoder._se_v1("").intern());
    }

    public static String hash(String str, String algorithm) {
        // Null or empty input or algorithm falls through to the final log and returns "".
        if (!TextUtils.isEmpty(str)) {
            if (!TextUtils.isEmpty(algorithm)) {
                if (!isAllowedAlgorithm(algorithm)) {
                    AppLog.log(DEFAULT_ALGORITHM, StringDecoder._se_v1("").intern());
                    return "";
                }
                try {
                    // A new MessageDigest is created per call, so concurrent calls share no digest
                    // state.
                    MessageDigest instance = MessageDigest.getInstance(algorithm);
                    instance.update(str.getBytes(StringDecoder._se_v1("").intern()));
                    // The raw digest bytes are Base64-encoded so the result is a printable string.
                    return Base64Codec.encode(instance.digest());
                } catch (UnsupportedEncodingException e) {
                    AppLog.log(DEFAULT_ALGORITHM, StringDecoder._se_v1("").intern());
                } catch (NoSuchAlgorithmException e) {
                    AppLog.log(DEFAULT_ALGORITHM, StringDecoder._se_v1("").intern());
                }
                return "";
            }
        }
        AppLog.log(DEFAULT_ALGORITHM, StringDecoder._se_v1("").intern());
        return "";
    }
}
