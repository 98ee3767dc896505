/*
 * Checks how KeyCipher finds keys and what its encrypt and decrypt calls return, using a key store
 * that the test registers through a security provider. HostProvider registers HostKeyStore as a
 * KeyStore service. HostKeyStore reads and writes every entry in the static HOST_KEYS map, so a
 * test adds a key simply by putting it in that map. HOST_KEYS, the added provider and
 * KeyCipher.keyCache all outlive a single test. removeHost clears all three after each test, so
 * keys from one test cannot reach the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyCipherTest {
    /**
     * Static because the platform creates HostKeyStore itself by class name; every instance it
     * creates sees this one map.
     */
    static final Map<String, Key> HOST_KEYS = new HashMap<>();

    /** The host's key store under the name the code asks for (hidden, so ""), with the keys it holds. */
    public static final class HostKeyStore extends KeyStoreSpi {
        /**
         * The password is ignored; an alias that is not in the map gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return HOST_KEYS.get(alias); }
        /**
         * Loading does nothing, so each lookup sees whatever HOST_KEYS holds at the time of the
         * call.
         */
        @Override public void engineLoad(InputStream in, char[] password) { }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        /**
         * Key entries written through the KeyStore API land in HOST_KEYS, and the password and
         * chain are dropped; the raw-bytes form below stores nothing.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { HOST_KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
        @Override public void engineDeleteEntry(String alias) { HOST_KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(HOST_KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return HOST_KEYS.containsKey(alias); }
        @Override public int engineSize() { return HOST_KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return HOST_KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream out, char[] password) { }
    }

    static final class HostProvider extends Provider {
        HostProvider() {
            super("HostKeyStoreForTest", "1", "the host's key store");
            // The service names its implementation by class name, which is why HostKeyStore is a
            // public static class with an implicit public constructor.
            putService(new Service(this, "KeyStore", "", HostKeyStore.class.getName(), null, null));
        }
    }

    @After
    public void removeHost() {
        // Removes the provider by the name given in HostProvider's constructor.
        Security.removeProvider("HostKeyStoreForTest");
        HOST_KEYS.clear();
        // Without this, a key cached in one test would still be returned in the next, even after
        // HOST_KEYS is cleared.
        KeyCipher.keyCache.clear();
    }

    /**
     * The key comes from the host's key store and is cached; the cipher transformation is a hidden name (""),
     * which the platform refuses, so nothing is sealed or opened and both directions answer "".
     */
    @Test
    public void keyIsTakenFromTheKeyStoreAndTheHiddenTransformationSealsNothing() {
        // addProvider appends the provider after the ones already installed.
        Security.addProvider(new HostProvider());
        SecretKeySpec hostKey = new SecretKeySpec(new byte[32], "AES");
        HOST_KEYS.put("alias", hostKey);

        assertSame(hostKey, KeyCipher.getKey("alias"));
        HOST_KEYS.clear();
        // HOST_KEYS is empty now, yet the same instance comes back, so getKey answered from
        // keyCache and did not ask the store again.
        assertSame(hostKey, KeyCipher.getKey("alias"));
        // Both directions are expected to give an empty string rather than throw.
        assertEquals("", KeyCipher.encryptString("alias", "value"));
        assertEquals("", KeyCipher.decryptString("alias", Base64Codec.encode(new byte[40])));
        // An alias that was never stored gives null rather than an exception.
        assertNull(KeyCipher.getKey(""));
    }
}
