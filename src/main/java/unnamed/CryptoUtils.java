package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts data sealed with a password: a 16-byte salt, then the IV of the cipher's block size, then the
 * cipher text. The key is derived with PBKDF2; HMAC-SHA256 where the platform has it (Android O on),
 * else HMAC-SHA1.
 */
public final class CryptoUtils {
    public static final int SALT_LENGTH = 16;
    public static final int ITERATIONS = 10000;
    public static final int KEY_BITS = 256;

    public static byte[] applyCipher(String password, String algo, String mode, byte[] input, boolean sha256) {
        try {
            Cipher cipher = Cipher.getInstance(algo + "/" + mode);
            int ivLength = cipher.getBlockSize();
            byte[] salt = Arrays.copyOfRange(input, 0, SALT_LENGTH);
            byte[] iv = Arrays.copyOfRange(input, SALT_LENGTH, SALT_LENGTH + ivLength);
            cipher.init(Cipher.DECRYPT_MODE, deriveKey(password, algo, salt, sha256), new IvParameterSpec(iv));
            return cipher.doFinal(input, SALT_LENGTH + ivLength, input.length - SALT_LENGTH - ivLength);
        } catch (GeneralSecurityException | RuntimeException e) {
            AppLog.error(CryptoUtils.class.getSimpleName(), String.valueOf(e.getMessage()));
            return new byte[0];
        }
    }

    public static SecretKeySpec deriveKey(String password, String algo, byte[] salt, boolean sha256)
            throws GeneralSecurityException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance(sha256 ? "PBKDF2WithHmacSHA256" : "PBKDF2WithHmacSHA1");
        byte[] key = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_BITS)).getEncoded();
        return new SecretKeySpec(key, algo);
    }
}
