/*
 * Adds nothing to RASCryptoInterceptor; it only passes on the key id and public key.
 */
package com.getui.gtc.base.http.crypt;

public final class GtRASCryptoInterceptor extends RASCryptoInterceptor {
    public GtRASCryptoInterceptor(String keyId, String publicKey) {
        super(keyId, publicKey);
    }
}
