package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Rebuilds the store's AES key from its four stored parts: three parts of the secret, which are joined
 * by XOR, and the salt; the key is derived from them with PBKDF2.
 */
public final class KeyLoader {
    public static final int ITERATIONS = 10000;
    public static final int KEY_BITS = 128;

    public static SecretKey createSecretKey(byte[] first, byte[] second, byte[] third, byte[] salt)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        char[] secret = new char[Math.min(first.length, Math.min(second.length, third.length))];
        for (int i = 0; i < secret.length; i++) {
            secret[i] = (char) ((first[i] ^ second[i] ^ third[i]) & 0xFF);
        }
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] key = factory.generateSecret(new PBEKeySpec(secret, salt, ITERATIONS, KEY_BITS)).getEncoded();
        return new SecretKeySpec(key, "AES");
    }
}
