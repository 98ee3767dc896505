/*
 * Hashes strings to lowercase hex digests and masks characters for display. hash encodes the input
 * with a decoded charset, digests it with a decoded algorithm name and turns the bytes into hex.
 * maskMatchedChars replaces every second character that matches a decoded pattern with a decoded
 * replacement.
 */
package com.huawei.hms.framework.network.grs.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 字符串哈希
 *
 */
public class StringHashUtil {
    private static final String TAG = "";

    private static final Pattern pattern = Pattern.compile(StringDecoder._se_v1("").intern());

    /**
     * 使用默认算法将输入字符串转换为哈希
     *
     */
    public static String hash(String inString) {
        return hashWithAlgorithm(inString, StringDecoder._se_v1("").intern());
    }

    /**
     * 使用指定算法将输入字符串转换为哈希
     *
     */
    private static String hashWithAlgorithm(String inString, String algorithm) {
        byte[] bt;
        try {
            bt = inString.getBytes(StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException uneExp) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            // Returns null rather than throwing when the charset is unsupported, so callers must
            // handle null here and for an unknown algorithm.
            return null;
        }

        try {
            // get a digest instance and calculate the digest of input
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] byteDigest = digest.digest(bt);

            // convert to hex string
            return bytesToHex(byteDigest);
        } catch (NoSuchAlgorithmException nsae) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return null;
        }
    }

    /**
     * byte[] 转换为十六进制值字符串
     */
    private static String bytesToHex(byte[] buffer) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < buffer.length; i++) {
            // Masking with 0xFF turns a signed byte such as -1 into 255, giving ff instead of a
            // sign-extended ffffffff.
            String hex = Integer.toHexString(buffer[i] & 0xFF);
            // A single-digit result, such as a for 10, gets a decoded padding string prepended
            // before the digit.
            if (hex.length() == 1) {
                stringBuffer.append(StringDecoder._se_v1("").intern());
            }
            stringBuffer.append(hex);
        }
        return stringBuffer.toString();
    }

    /**
     * replaces every second character matching the pattern with a mask
     *
     */
    public static String maskMatchedChars(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String preference = StringDecoder._se_v1("").intern();
        int count = 1;
        // A one-character string is replaced whole by the mask, whether or not it matches the
        // pattern.
        if (str.length() == 1) {
            return preference;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int index = 0; index < str.length(); index++) {
            String hex = "" + str.charAt(index);
            if (pattern.matcher(hex).matches()) {
                // count starts at 1 and rises only on matches, so the 2nd, 4th and later
                // even-numbered matching characters are masked, and non-matching characters pass
                // through unchanged.
                if (count % 2 == 0) {
                    hex = preference;
                }
                count++;
            }
            stringBuffer.append(hex);
        }
        return stringBuffer.toString();
    }
}
