/*
 * Signs strings with a private key held in a key store and checks signatures against a given
 * public key. The constructor loads the key store and creates a key pair with a self-signed
 * certificate if its alias is absent. The key store, certificate subject and both keys are static,
 * so all instances share them, and each new instance reloads the shared key store. getPrivateKey2
 * and getPublicKey2 read the pair back by alias and cache it. sign Base64-encodes the signature,
 * while verify uses only the key the caller passes. Errors are logged and returned as null or
 * false.
 */
package com.vivo.push.keystore;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.PushLogger;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public final class KeyStoreSigner implements SignatureProvider {
    /**
     * Shared by all instances; each constructor call replaces it with a freshly loaded store.
     */
    private static KeyStore keyStore;
    /**
     * Stays null until initKeyStore succeeds, and generateKeyPair reads it, so initKeyStore must
     * run before a pair is built.
     */
    private static X500Principal subject = null;
    /**
     * Once cached it is never refreshed, even when a later instance uses a different context.
     */
    private static PrivateKey privateKey;
    private static PublicKey publicKey;
    private Context context;

    public KeyStoreSigner(Context context) {
        this.context = context;
        try {
            initKeyStore();
            // This runs after initKeyStore so keyStore and subject are set before the spec is
            // built.
            generateKeyPair(context);
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
        }
    }

    private static void generateKeyPair(Context context) {
        KeyPairGeneratorSpec spec;
        String alias = StringDecoder._se_v1("").intern();
        String str = StringDecoder._se_v1("").intern();
        try {
            // Without a context the spec builder cannot be created, so no pair exists and later
            // lookups return null.
            if (context == null) {
                PushLogger.debug(str, "");
                return;
            }
            if (!hasAlias(alias)) {
                // self-signed certificate valid from now for 999 years
                Calendar startCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();
                endCal.add(Calendar.YEAR, 999);
                // The serial number is fixed at 1337; a pair made on a given day has an end date
                // on the same day 999 years later.
                spec = new KeyPairGeneratorSpec.Builder(context.getApplicationContext())
                        .setAlias(alias)
                        .setSubject(subject)
                        .setSerialNumber(BigInteger.valueOf(1337))
                        .setStartDate(startCal.getTime())
                        .setEndDate(endCal.getTime())
                        .build();

                KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                generator.initialize(spec);
                // The generated pair is not kept; the getters read it back from the key store
                // under the same alias.
                generator.generateKeyPair();
            } else {
                PushLogger.debug(str, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(str, new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
        }
    }

    private static PrivateKey getPrivateKey2(Context context) {
        String alias = StringDecoder._se_v1("").intern();
        String str = StringDecoder._se_v1("").intern();
        try {
            if (privateKey != null) {
                return privateKey;
            }
            if (context == null) {
                PushLogger.debug(str, StringDecoder._se_v1("").intern());
                return null;
            }
            // hasAlias loads the key store first if needed, so keyStore is non-null for getEntry
            // unless that load failed.
            if (!hasAlias(alias)) {
                generateKeyPair(context);
            }

            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            // A missing entry or any other entry type falls through to return null.
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                return privateKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(str, new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
        }
        return null;
    }

    private static void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(StringDecoder._se_v1("").intern());
            keyStore.load(null);
            subject = new X500Principal(StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
        }
    }

    private static boolean hasAlias(String alias) {
        // An empty alias counts as absent without touching the key store.
        if (TextUtils.isEmpty(alias)) {
            return false;
        }

        try {
            if (keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
        }
        return false;
    }

    @Override
    public String sign(String content) {
        String str = StringDecoder._se_v1("").intern();
        try {
            // The second getPrivateKey2 call below returns the static key cached by this first
            // one.
            if (TextUtils.isEmpty(content) || getPrivateKey2(context) == null) {
                return null;
            }
            // An unsupported charset name throws and leads to null through the catch block.
            byte[] bytes = content.getBytes(StringDecoder._se_v1("").intern());
            PrivateKey privateKey = getPrivateKey2(context);
            Signature signature = Signature.getInstance(StringDecoder._se_v1("").intern());
            signature.initSign(privateKey);
            signature.update(bytes);
            // NO_WRAP keeps the Base64 output on one line with no trailing newline.
            String result = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            // Only the content's hash code is logged, not the content itself.
            PushLogger.debug(str, content.hashCode() + StringDecoder._se_v1("").intern() + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(str, new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
        }
        return null;
    }

    @Override
    public PublicKey getPublicKey2() {
        String alias = StringDecoder._se_v1("").intern();
        try {
            if (publicKey != null) {
                return publicKey;
            }
            // There is no context check here: with a null context generateKeyPair only logs, and
            // the lookup then finds no entry and returns null.
            if (!hasAlias(alias)) {
                generateKeyPair(context);
            }

            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                // The public key comes from the certificate stored with the private key entry.
                publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
                return publicKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
        }
        return null;
    }

    @Override
    public boolean verify(byte[] content, PublicKey key, byte[] signatureByes) {
        try {
            Signature signature = Signature.getInstance(StringDecoder._se_v1("").intern());
            signature.initVerify(key);
            signature.update(content);
            return signature.verify(signatureByes);
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
            return false;
        }
    }
}
