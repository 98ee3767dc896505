/*
 * Tests the certificate chain and signature checks with certificates built by Bouncy Castle at run
 * time: a self-signed root, a CA signed by the root, and a leaf signed by the CA. A chain is
 * passed as the anchor plus a list running from the certificate the anchor signed down to the
 * leaf. Each refused case changes a single thing: the order, the signing key, the CA extensions, a
 * null anchor, or a missing key-usage extension. The signature test signs bytes with the private
 * key whose certificate then verifies them.
 */
package com.huawei.hms.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificateUtilsTest {
    /**
     * A new 2048-bit RSA pair on each call, so certificates share a key only when a test passes
     * the same pair.
     */
    private static KeyPair newKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * Builds a v3 certificate valid from one minute ago to one hour ahead, with the current time
     * in milliseconds as the serial. A CA certificate gets critical basic constraints with path
     * length 0 and key usage for signing certificates and CRLs; any other certificate gets no
     * extensions.
     */
    private static X509Certificate issue(String subject, PublicKey key, String issuer, PrivateKey signer, boolean ca)
            throws Exception {
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer),
                BigInteger.valueOf(now), new Date(now - 60000), new Date(now + 3600000), new X500Name(subject), key);
        if (ca) {
            // Both extensions are critical, so a verifier that does not recognise them must reject
            // the certificate.
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(0));
            builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        }
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(signer)));
    }

    @Test
    public void chainFromAnchorDownIsVerifiedAndTamperedChainsRefused() throws Exception {
        KeyPair rootKeys = newKeys();
        KeyPair caKeys = newKeys();
        KeyPair leafKeys = newKeys();
        // The anchor's subject and issuer are both CN=Root, and it is signed with its own key.
        X509Certificate anchor = issue("CN=Root", rootKeys.getPublic(), "CN=Root", rootKeys.getPrivate(), true);
        X509Certificate ca = issue("CN=Ca", caKeys.getPublic(), "CN=Root", rootKeys.getPrivate(), true);
        X509Certificate leaf = issue("CN=Leaf", leafKeys.getPublic(), "CN=Ca", caKeys.getPrivate(), false);

        assertTrue(CertificateUtils.verifyChain(anchor, Arrays.asList(ca, leaf)));
        // the end-entity certificate comes last: the reversed order is refused
        assertFalse(CertificateUtils.verifyChain(anchor, Arrays.asList(leaf, ca)));
        // a leaf signed by a key outside the chain is refused
        X509Certificate forged = issue("CN=Leaf", leafKeys.getPublic(), "CN=Ca", newKeys().getPrivate(), false);
        assertFalse(CertificateUtils.verifyChain(anchor, Arrays.asList(ca, forged)));
        // a non-CA certificate in the middle of the chain is refused
        X509Certificate plain = issue("CN=Ca", caKeys.getPublic(), "CN=Root", rootKeys.getPrivate(), false);
        // This certificate matches ca in subject, issuer and key and differs only in lacking the
        // CA extensions, so that absence alone causes the refusal.
        assertFalse(CertificateUtils.verifyChain(anchor, Arrays.asList(plain, leaf)));
        // A null anchor yields false rather than an exception.
        assertFalse(CertificateUtils.verifyChain(null, Arrays.asList(ca, leaf)));
        // a middle certificate with basic constraints but no key usage is refused, not a crash
        long now = System.currentTimeMillis();
        // Built by hand instead of through issue, because issue adds both extensions or neither,
        // while this certificate needs basic constraints alone.
        JcaX509v3CertificateBuilder bare = new JcaX509v3CertificateBuilder(new X500Name("CN=Root"),
                BigInteger.ONE, new Date(now - 60000), new Date(now + 3600000), new X500Name("CN=Ca"), caKeys.getPublic());
        bare.addExtension(Extension.basicConstraints, true, new BasicConstraints(0));
        X509Certificate noKeyUsage = new JcaX509CertificateConverter().getCertificate(
                bare.build(new JcaContentSignerBuilder("SHA256withRSA").build(rootKeys.getPrivate())));
        assertFalse(CertificateUtils.verifyChain(anchor, Arrays.asList(noKeyUsage, leaf)));
    }

    @Test
    public void signatureIsVerifiedWithTheCertificateKey() throws Exception {
        KeyPair keys = newKeys();
        // Self-signed and not a CA; only its public key is used by verifySignature.
        X509Certificate cert = issue("CN=Signer", keys.getPublic(), "CN=Signer", keys.getPrivate(), false);
        byte[] data = "payload".getBytes(StandardCharsets.UTF_8);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data);
        byte[] signature = signer.sign();

        assertTrue(CertificateUtils.verifySignature(cert, data, signature));
        // The same signature over data with one character appended must fail.
        assertFalse(CertificateUtils.verifySignature(cert, "payload!".getBytes(StandardCharsets.UTF_8), signature));
    }
}
