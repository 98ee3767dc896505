package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptedDataTest {

    @Test
    public void sealedValueIsReadBackAndATamperedOneRefused() throws Exception {
        byte[] salt = new byte[16];
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(salt);
        new SecureRandom().nextBytes(iv);
        // sealed as a producer does it: salt, IV, cipher text under a PBKDF2 (HMAC-SHA256) key of the password
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, CryptoUtils.deriveKey("secret", "AES", salt, true), new IvParameterSpec(iv));
        ByteArrayOutputStream sealed = new ByteArrayOutputStream();
        sealed.write(salt);
        sealed.write(iv);
        sealed.write(cipher.doFinal("hello".getBytes(UTF_8)));
        byte[] bytes = sealed.toByteArray();

        EncryptedData read = EncryptedData.createFromEncodedString("secret", "AES", "CBC/PKCS5Padding",
                Base64Codec.encode(bytes));
        assertArrayEquals("hello".getBytes(UTF_8), read.getData());

        bytes[16 + 15] ^= 1; // the IV's last byte: the padding no longer holds
        assertEquals(0, EncryptedData.createFromBytes("secret", "AES", "CBC/PKCS5Padding", bytes).getData().length);
    }

    /**
     * Without the four key parts the store reads values as stored; with them (all under the hidden name "") it
     * builds its key, and the hidden cipher name then opens nothing, so the default is answered.
     */
    @Test
    public void prefsReadPlainValuesWithoutKeyAndNothingWithIt() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences raw = app.getSharedPreferences("store", Context.MODE_PRIVATE);
        raw.edit().putString("name", "plain").commit();
        assertEquals("plain", new EncryptedPrefs(app, "store").getString("name", "default"));

        raw.edit().putString("", Base64Codec.encode(new byte[16])).putString("name", Base64Codec.encode(new byte[48])).commit();
        EncryptedPrefs keyed = new EncryptedPrefs(app, "store");
        assertNotNull(keyed.key);
        assertEquals("default", keyed.getString("name", "default"));
    }
}
