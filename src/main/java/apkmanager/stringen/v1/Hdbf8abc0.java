package apkmanager.stringen.v1;

/**
 * The string-hiding runtime. The app's hidden strings are handed back as they are given:
 * nothing is decoded. StringDecoder, StringDecryptor and StringCipher reach this same method.
 */
public class Hdbf8abc0 {
    Hdbf8abc0() {
    }

    public static String _se_v1(String hidden) {
        return hidden;
    }
}
