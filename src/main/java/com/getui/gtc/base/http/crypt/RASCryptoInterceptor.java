/*
 * Runs as the last interceptor before the request is sent, when a request carries it. Requests
 * without a body pass through unchanged. Otherwise the body and headers are replaced on the same
 * Request object before it moves on, so the content type is kept while the bytes become
 * ciphertext. Any crypto failure is rethrown as an IOException.
 */
package com.getui.gtc.base.http.crypt;

import android.util.Base64;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 请求体用一次性 AES 密钥加密，该密钥再用服务端 RSA 公钥加密后随请求头发送
 */
public abstract class RASCryptoInterceptor implements Interceptor {
    private final String keyId;
    /**
     * Base64 of an X.509 RSA public key, parsed anew on each request.
     */
    private final String publicKey;

    protected RASCryptoInterceptor(String keyId, String publicKey) {
        this.keyId = keyId;
        this.publicKey = publicKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body != null) {
            try {
                SecretKey key = CryptTools.generateKey("AES", 128);
                // A new random IV for every request, so equal bodies encrypt differently; the
                // receiver needs the X-Iv header to decrypt.
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                // Only the 16 raw AES key bytes are RSA-encrypted, which fits easily in one PKCS1
                // block.
                byte[] sealedKey = CryptTools.encrypt("RSA/ECB/PKCS1Padding", CryptTools.parsePublicKey("RSA", publicKey), key.getEncoded());
                request.body = new RequestBody(request.body.contentType,
                        CryptTools.encrypt("AES/CBC/PKCS5Padding", key, new IvParameterSpec(iv), request.body.content));
                request.headers.put("X-Key-Id", keyId);
                request.headers.put("X-Key", Base64.encodeToString(sealedKey, Base64.NO_WRAP));
                request.headers.put("X-Iv", Base64.encodeToString(iv, Base64.NO_WRAP));
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        return chain.proceed(request);
    }
}
