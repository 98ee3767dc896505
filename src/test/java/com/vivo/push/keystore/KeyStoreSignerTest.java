/*
 * Checks KeyStoreSigner and the signature check in StatsConfigHandler against a JCA provider
 * installed for each test. installHostKeyStore generates a fresh 2048-bit RSA pair into the static
 * keys field and inserts HostKeyStore at top priority. Its Store hands out that pair for any
 * alias, with HostCertificate exposing the public key, and its Rsa passes every call to the
 * platform's SHA256withRSA. hostSignature signs content with the private key through the provider
 * registry, and removeHostKeyStore unregisters the provider after each test.
 */
package com.vivo.push.keystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.util.Base64;

import com.vivo.push.TagManager;
import com.vivo.push.command.StatusCommand;
import com.vivo.push.handler.StatsConfigHandler;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyStoreSignerTest {
    /**
     * Static because the framework instantiates Store and Rsa reflectively, and Store creates
     * HostCertificate, so none of them can be handed the pair by the test. It is replaced before
     * every test.
     */
    private static KeyPair keys;
    private Application app;

    /** The host's key store: holds the app's key pair, and signs as SHA256withRSA. */
    private static final class HostKeyStore extends Provider {
        HostKeyStore() {
            super("HostKeyStore", "1", "");
            // Services are registered by class name and built reflectively by the framework, which
            // is why Store and Rsa are public with public no-argument constructors.
            putService(new Service(this, "KeyStore", "", Store.class.getName(), null, null));
            putService(new Service(this, "Signature", "", Rsa.class.getName(), null, null));
        }
    }

    /**
     * The encoding and the public key are both taken from the current pair's public key. Both
     * verify overloads return without doing anything.
     */
    private static final class HostCertificate extends Certificate {
        HostCertificate() {
            super("X.509");
        }

        @Override
        public byte[] getEncoded() {
            return keys.getPublic().getEncoded();
        }

        @Override
        public void verify(PublicKey key) {
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
        }

        @Override
        public String toString() {
            return "";
        }

        @Override
        public PublicKey getPublicKey() {
            return keys.getPublic();
        }
    }

    /**
     * Every lookup by alias returns the same private key entry, and the alias queries all report
     * one key entry. Writes, deletes, store and load do nothing.
     */
    public static final class Store extends KeyStoreSpi {
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            // Each call builds a one-element chain with a new HostCertificate, reading keys at
            // that moment.
            return new KeyStore.PrivateKeyEntry(keys.getPrivate(), new Certificate[]{new HostCertificate()});
        }

        @Override public Key engineGetKey(String alias, char[] password) { return keys.getPrivate(); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
        @Override public void engineDeleteEntry(String alias) { }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(Collections.singleton("")); }
        @Override public boolean engineContainsAlias(String alias) { return true; }
        @Override public int engineSize() { return 1; }
        @Override public boolean engineIsKeyEntry(String alias) { return true; }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return ""; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    /**
     * Each sign and verify step is forwarded to a platform SHA256withRSA instance, so signatures
     * made through this provider are ordinary SHA256withRSA signatures.
     */
    public static final class Rsa extends SignatureSpi {
        private final Signature rsa;

        public Rsa() throws Exception {
            rsa = Signature.getInstance("SHA256withRSA");
        }

        @Override protected void engineInitVerify(PublicKey key) throws InvalidKeyException { rsa.initVerify(key); }
        @Override protected void engineInitSign(PrivateKey key) throws InvalidKeyException { rsa.initSign(key); }
        @Override protected void engineUpdate(byte b) throws SignatureException { rsa.update(b); }
        @Override protected void engineUpdate(byte[] b, int off, int len) throws SignatureException { rsa.update(b, off, len); }
        @Override protected byte[] engineSign() throws SignatureException { return rsa.sign(); }
        @Override protected boolean engineVerify(byte[] signature) throws SignatureException { return rsa.verify(signature); }
        @Override @Deprecated protected void engineSetParameter(String param, Object value) { }
        @Override @Deprecated protected Object engineGetParameter(String param) { return null; }
    }

    @Before
    public void installHostKeyStore() throws Exception {
        app = RuntimeEnvironment.getApplication();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        // Position 1 puts this provider ahead of all others, so lookups for the types it registers
        // reach it first.
        Security.insertProviderAt(new HostKeyStore(), 1);
    }

    @After
    public void removeHostKeyStore() {
        // insertProviderAt does nothing if a provider with this name is already installed, so
        // removing it after each test keeps the next test's setup effective.
        Security.removeProvider("HostKeyStore");
    }

    /**
     * Signs with the current private key outside KeyStoreSigner, so the tests verify signatures
     * the signer did not make itself.
     */
    private static byte[] hostSignature(byte[] content) throws Exception {
        Signature signature = Signature.getInstance("");
        signature.initSign(keys.getPrivate());
        signature.update(content);
        return signature.sign();
    }

    @Test
    public void aSignedMessageVerifiesAndATamperedOneDoesNot() throws Exception {
        KeyStoreSigner signer = new KeyStoreSigner(app);
        PublicKey publicKey = signer.getPublicKey2();
        // The signer's public key must come from the installed key store, so it equals the freshly
        // generated one.
        assertEquals(keys.getPublic(), publicKey);

        byte[] signature = hostSignature(new byte[]{1, 2, 3});
        assertTrue(signer.verify(new byte[]{1, 2, 3}, publicKey, signature));
        // Changing the last byte from 3 to 4 must make the same signature fail to verify.
        assertFalse(signer.verify(new byte[]{1, 2, 4}, publicKey, signature));
    }

    @Test
    public void messagesAreCheckedOnlyWhenThereIsAPushService() throws Exception {
        TagManager.getInstance().init(app);
        StatsConfigHandler handler = new StatsConfigHandler(new StatusCommand());
        handler.setContext(app);
        // The signature covers the single byte 1, not the text "tampered", so the pair below does
        // not match.
        String signature = Base64.encodeToString(hostSignature(new byte[]{1}), Base64.NO_WRAP);
        // Before any push-service package exists, the assertion expects the handler to return true
        // even for this mismatched pair.
        assertTrue(handler.verifySignature(keys.getPublic(), "tampered", signature));

        PackageInfo pushService = new PackageInfo();
        pushService.packageName = "push.service";
        pushService.setLongVersionCode(1400L);
        shadowOf(app.getPackageManager()).installPackage(pushService);
        ComponentName service = new ComponentName("push.service", "push.service.Service");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(""));
        // Once the package and its service are registered, the same mismatched pair is rejected.
        assertFalse(handler.verifySignature(keys.getPublic(), "tampered", signature));
    }
}
