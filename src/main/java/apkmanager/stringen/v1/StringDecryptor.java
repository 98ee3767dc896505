package apkmanager.stringen.v1;

/** Another name of the string-hiding runtime {@link Hdbf8abc0}. */
public final class StringDecryptor extends Hdbf8abc0 {
    private StringDecryptor() {
    }
}
