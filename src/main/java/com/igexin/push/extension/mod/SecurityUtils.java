// The push link's key exchange and ciphers: EC key pairs for the device and the session, the push server's RSA key, AES-GCM and HMAC.
package com.igexin.push.extension.mod;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecurityUtils {
    // The push server's RSA public key (Base64 of its X.509 form). The server is named by hidden strings, so its key is a setting.
    public static final String SERVER_KEY_PROPERTY = "com.igexin.push.extension.mod.SecurityUtils.serverKey";

    private static final String AES_GCM = "AES/GCM/NoPadding";
    private static final String RSA_OAEP = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";
    private static final int NONCE_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    // Whether every algorithm the link needs is there; errorMsg says what is missing when not.
    public static boolean loadSuccess;
    public static String errorMsg;

    static {
        try {
            KeyPairGenerator.getInstance("EC");
            KeyAgreement.getInstance("ECDH");
            Cipher.getInstance(AES_GCM);
            Cipher.getInstance(RSA_OAEP);
            Mac.getInstance("HmacSHA256");
            loadSuccess = true;
        } catch (Throwable t) {
            loadSuccess = false;
            errorMsg = t.toString();
        }
    }

    private SecurityUtils() {
    }

    // A new key pair for the session.
    public static byte[] a() {
        return newKeyPair();
    }

    // The data encrypted for the peer whose public key is given, under the session key pair.
    public static byte[] b(byte[] sessionPair, byte[] peerKey, byte[] data) {
        return seal(sessionPair, peerKey, data);
    }

    // The data that the peer whose public key is given encrypted for the session key pair.
    public static byte[] c(byte[] sessionPair, byte[] peerKey, byte[] data) {
        return open(sessionPair, peerKey, data);
    }

    // The public key of the session key pair.
    public static byte[] d(byte[] sessionPair) {
        return publicPart(sessionPair);
    }

    // A new key pair for the device.
    public static byte[] e() {
        return newKeyPair();
    }

    // A key wrapped for the peer whose public key is given, under the device key pair.
    public static byte[] f(byte[] devicePair, byte[] peerKey, byte[] data) {
        return seal(devicePair, peerKey, data);
    }

    // A payload encrypted for the peer whose public key is given, under the device key pair.
    public static byte[] g(byte[] devicePair, byte[] peerKey, byte[] data) {
        return seal(devicePair, peerKey, data);
    }

    // The public key of the device key pair.
    public static byte[] h(byte[] devicePair) {
        return publicPart(devicePair);
    }

    // The data (at most 214 bytes) encrypted under the server's RSA key: 256 bytes for its 2048-bit key.
    public static byte[] i(byte[] data) {
        try {
            PublicKey serverKey = serverKey();
            if (serverKey == null) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(RSA_OAEP);
            cipher.init(Cipher.ENCRYPT_MODE, serverKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    // The server's RSA public key in its X.509 form; null when it is not set or not an RSA key.
    public static byte[] j() {
        PublicKey serverKey = serverKey();
        return serverKey == null ? null : serverKey.getEncoded();
    }

    // The server key's id: the first 8 bytes of its SHA-256 in hex; null when there is no server key.
    public static byte[] k() {
        try {
            byte[] serverKey = j();
            if (serverKey == null) {
                return null;
            }
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(serverKey);
            StringBuilder sb = new StringBuilder();
            for (int n = 0; n < 8; n++) {
                sb.append(Character.forDigit((hash[n] >> 4) & 0xF, 16)).append(Character.forDigit(hash[n] & 0xF, 16));
            }
            return sb.toString().getBytes(StandardCharsets.US_ASCII);
        } catch (Exception e) {
            return null;
        }
    }

    // A key that was wrapped under the given key, unwrapped.
    public static byte[] l(byte[] data, byte[] key) {
        try {
            return aes(Cipher.DECRYPT_MODE, MessageDigest.getInstance("SHA-256").digest(key), data);
        } catch (Exception e) {
            return null;
        }
    }

    // The HMAC-SHA256 of the data under the key.
    public static byte[] m(byte[] data, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static PublicKey serverKey() {
        try {
            String encoded = System.getProperty(SERVER_KEY_PROPERTY);
            if (encoded == null || encoded.isEmpty()) {
                return null;
            }
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(encoded, Base64.DEFAULT)));
        } catch (Exception e) {
            return null;
        }
    }

    // A P-256 key pair, held as: 2 bytes of the public key's length, the public key (X.509), the private key (PKCS#8).
    private static byte[] newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"), RANDOM);
            KeyPair pair = generator.generateKeyPair();
            byte[] pub = pair.getPublic().getEncoded();
            byte[] priv = pair.getPrivate().getEncoded();
            byte[] out = new byte[2 + pub.length + priv.length];
            out[0] = (byte) (pub.length >> 8);
            out[1] = (byte) pub.length;
            System.arraycopy(pub, 0, out, 2, pub.length);
            System.arraycopy(priv, 0, out, 2 + pub.length, priv.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] publicPart(byte[] pair) {
        if (pair == null || pair.length < 2) {
            return null;
        }
        int length = ((pair[0] & 0xFF) << 8) | (pair[1] & 0xFF);
        return length + 2 > pair.length ? null : Arrays.copyOfRange(pair, 2, 2 + length);
    }

    // The AES key both sides reach: the SHA-256 of the ECDH secret of our private key and the peer's public key.
    private static byte[] sharedKey(byte[] pair, byte[] peerKey) throws Exception {
        byte[] pub = publicPart(pair);
        if (pub == null || peerKey == null) {
            throw new IllegalArgumentException("no key pair or peer key");
        }
        KeyFactory factory = KeyFactory.getInstance("EC");
        PrivateKey privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(Arrays.copyOfRange(pair, 2 + pub.length, pair.length)));
        PublicKey peer = factory.generatePublic(new X509EncodedKeySpec(peerKey));
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(privateKey);
        agreement.doPhase(peer, true);
        return MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
    }

    private static byte[] seal(byte[] pair, byte[] peerKey, byte[] data) {
        try {
            return aes(Cipher.ENCRYPT_MODE, sharedKey(pair, peerKey), data);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] open(byte[] pair, byte[] peerKey, byte[] data) {
        try {
            return aes(Cipher.DECRYPT_MODE, sharedKey(pair, peerKey), data);
        } catch (Exception e) {
            return null;
        }
    }

    // AES-GCM; the sealed form is the 12-byte nonce followed by the ciphertext and its tag.
    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_GCM);
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        if (mode == Cipher.ENCRYPT_MODE) {
            byte[] nonce = new byte[NONCE_LENGTH];
            RANDOM.nextBytes(nonce);
            cipher.init(mode, keySpec, new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = new byte[NONCE_LENGTH + sealed.length];
            System.arraycopy(nonce, 0, out, 0, NONCE_LENGTH);
            System.arraycopy(sealed, 0, out, NONCE_LENGTH, sealed.length);
            return out;
        }
        cipher.init(mode, keySpec, new GCMParameterSpec(128, data, 0, NONCE_LENGTH));
        return cipher.doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH);
    }
}
