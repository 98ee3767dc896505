/*
 * Checks CryptoHelper's AES sealing under CoreState.dbKey and the key set-up that depends on a
 * server public key read from the SecurityUtils.SERVER_KEY_PROPERTY system property. The second
 * test generates an RSA pair and publishes its public half as Base64. It then shows that initKeys
 * succeeds, that getSecret returns that key, that bytes from SecurityUtils.i open with the RSA
 * private key under OAEP with SHA-1, and that two key pairs agree. tearDown clears the property
 * and calls initKeys again, so the helper is left not ready for later tests.
 */
package com.igexin.push.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.igexin.base.common.crypto.AesUtils;
import com.igexin.push.core.CoreState;
import com.igexin.push.extension.mod.SecurityUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {
    @After
    public void tearDown() {
        System.clearProperty(SecurityUtils.SERVER_KEY_PROPERTY);
        CryptoHelper.initKeys(); // not ready again, as for the other tests
        CoreState.dbKey = null;
    }

    @Test
    public void storedValueEncryptedByTheHelperOpensOnlyUnderItsKey() {
        CoreState.dbKey = "cipher key";
        // The sealed bytes open with AesUtils.decrypt under the same string set as
        // CoreState.dbKey.
        byte[] sealed = CryptoHelper.encrypt("client id".getBytes());

        // ISO-8859-1 maps each byte to one char, so any plaintext left in the output would show up
        // as a substring.
        assertFalse(new String(sealed, StandardCharsets.ISO_8859_1).contains("client id"));
        assertEquals("client id", new String(AesUtils.decrypt(sealed, "cipher key")));
        // A wrong key makes decrypt return null rather than throw.
        assertNull(AesUtils.decrypt(sealed, "another key"));
        // the stored key's hex form
        assertEquals("0fa0", CryptoUtils.bytesToHex(new byte[]{0x0f, (byte) 0xa0}));
    }

    @Test
    public void linkKeysAreReadyOnlyWithTheServerKeyAndItsPartsMeet() throws Exception {
        // Without the property set, initKeys returns false.
        assertFalse(CryptoHelper.initKeys());

        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        KeyPair server = rsa.generateKeyPair();
        // NO_WRAP keeps the Base64 on one line, with no newlines in the property value.
        System.setProperty(SecurityUtils.SERVER_KEY_PROPERTY, Base64.encodeToString(server.getPublic().getEncoded(), Base64.NO_WRAP));
        assertTrue(CryptoHelper.initKeys());
        assertTrue(CryptoHelper.isReady());
        assertArrayEquals(server.getPublic().getEncoded(), CryptoHelper.getSecret());

        // what is sealed for the server opens with its private key
        Cipher rsaOpen = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        rsaOpen.init(Cipher.DECRYPT_MODE, server.getPrivate(), OAEPParameterSpec.DEFAULT);
        assertEquals("hello", new String(rsaOpen.doFinal(SecurityUtils.i("hello".getBytes()))));

        // the session pair and a peer reach the same key from each other's public key
        byte[] peer = SecurityUtils.e();
        // encryptWithKey and decryptWithKey given the same h(peer) round-trip the payload.
        byte[] sealed = CryptoHelper.encryptWithKey(SecurityUtils.h(peer), "payload".getBytes());
        assertEquals("payload", new String(CryptoHelper.decryptWithKey(SecurityUtils.h(peer), sealed)));
        byte[] other = SecurityUtils.a();
        byte[] fromOther = SecurityUtils.b(other, SecurityUtils.h(peer), "to peer".getBytes());
        assertEquals("to peer", new String(SecurityUtils.c(peer, SecurityUtils.d(other), fromOther)));
        // Given h of a fresh e() result in place of d(other), c returns null instead of the
        // message.
        assertNull(SecurityUtils.c(peer, SecurityUtils.h(SecurityUtils.e()), fromOther));
    }
}
