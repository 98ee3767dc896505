package com.vivo.push.keystore;

import java.security.PublicKey;

/**
 * Signs with the app's own key and checks signatures.
 */
public interface SignatureProvider {
    String sign(String content);

    PublicKey getPublicKey2();

    boolean verify(byte[] content, PublicKey key, byte[] signature);
}
