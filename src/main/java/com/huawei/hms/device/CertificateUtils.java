/*
 * Loads, decodes and checks X.509 certificates taken from a keystore in the app assets, from
 * Base64 strings, or from a JSON array of Base64 strings. verifyChain walks a chain starting from
 * a leaf's public key: each certificate must be within its validity period and signed by the
 * previous key, and then every certificate but the last must be a CA allowed to sign certificates.
 * Other helpers compare a subject DN field with an expected value and verify a signature with a
 * certificate's key. Checked exceptions are caught, logged via HMSLog and returned as null, false
 * or an empty list.
 */
package com.huawei.hms.device;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CertificateUtils
{

    public static String getFieldValue(String subjectDN, String field)
    {
        // The search runs on an upper-cased DN, so field must be passed in upper case; the index
        // is then applied to the original string.
        int from = subjectDN.toUpperCase(Locale.getDefault()).indexOf(field + Hdbf8abc0._se_v1("").intern());
        if (from == -1)
        {
            return null;
        }
        // The value starts one character past the field name and ends at the next terminator found
        // from the field's position, or at the end of the DN.
        int start = from + field.length() + 1;
        int end = subjectDN.indexOf(Hdbf8abc0._se_v1("").intern(), from);
        if (end == -1)
        {
            return subjectDN.substring(start);
        }
        else
        {
            return subjectDN.substring(start, end);
        }
    }

    public static X509Certificate loadDefaultCertificate(Context context)
    {
        return loadCertificate(context, Hdbf8abc0._se_v1("").intern());
    }

    public static X509Certificate loadCertificate(Context context, String alias)
    {
        String tag = Hdbf8abc0._se_v1("").intern();
        // Missing context or alias is logged and yields null without touching the keystore.
        if ((context == null) || TextUtils.isEmpty(alias))
        {
            HMSLog.e(tag, Hdbf8abc0._se_v1("").intern());
            return null;
        }

        InputStream in = null;
        try
        {
            KeyStore ks = KeyStore.getInstance(Hdbf8abc0._se_v1("").intern());
            in = context.getAssets().open(Hdbf8abc0._se_v1("").intern());
            ks.load(in, "".toCharArray());
            if (!ks.containsAlias(alias))
            {
                HMSLog.e(tag, Hdbf8abc0._se_v1("").intern() + alias);
                return null;
            }
            Certificate cert = ks.getCertificate(alias);
            // Entries that are not X.509 certificates yield null without a log line.
            if (!(cert instanceof X509Certificate))
            {
                return null;
            }
            X509Certificate x509Cert = (X509Certificate) cert;
            // An expired or not-yet-valid certificate throws a CertificateException subclass,
            // which is logged below and yields null.
            x509Cert.checkValidity();
            return x509Cert;
        }
        catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e)
        {
            HMSLog.e(tag, Hdbf8abc0._se_v1("").intern() + e.getMessage());
        }
        finally
        {
            // Runs on every path, including the early returns, so the asset stream is always
            // closed.
            IOUtils.closeQuietly(in);
        }
        return null;
    }

    public static X509Certificate decodeCertificate(String base64Cert)
    {
        if (TextUtils.isEmpty(base64Cert))
        {
            return null;
        }

        try
        {
            // Malformed Base64 surfacing as IllegalArgumentException is logged and gives null.
            return generateCertificate(Base64.decode(base64Cert));
        }
        catch (IllegalArgumentException e)
        {
            HMSLog.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + e.getMessage());
            return null;
        }
    }

    public static X509Certificate generateCertificate(byte[] certBuf)
    {
        try
        {
            InputStream in = new ByteArrayInputStream(certBuf);
            CertificateFactory cf = CertificateFactory.getInstance(Hdbf8abc0._se_v1("").intern());
            return (X509Certificate) cf.generateCertificate(in);
        }
        catch (CertificateException e)
        {
            HMSLog.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + e.getMessage());
            return null;
        }
    }

    public static boolean isCertificateAuthority(X509Certificate cert)
    {
        if (cert == null)
        {
            return false;
        }
        // Java reports -1 when the basic constraints extension does not mark the certificate as a
        // CA.
        if (cert.getBasicConstraints() == -1)
        {
            return false;
        }
        boolean[] keyUsage = cert.getKeyUsage();
        // bit 5 of the key usage extension is keyCertSign
        int keyCertSign = 5;
        // A certificate without a key usage extension returns null here and so fails.
        return keyUsage != null && keyUsage.length > keyCertSign && keyUsage[keyCertSign];
    }

    public static boolean matchesSubject(X509Certificate cert, String subject)
    {
        return matchesSubjectField(cert, Hdbf8abc0._se_v1("").intern(), subject);
    }

    public static boolean matchesSubjectField(X509Certificate cert, String field, String expect)
    {
        if ((cert == null) || TextUtils.isEmpty(field) || TextUtils.isEmpty(expect))
        {
            return false;
        }
        // When the field is absent getFieldValue returns null, and the exact, case-sensitive
        // equals comparison fails.
        String value = getFieldValue(cert.getSubjectDN().getName(), field);
        return expect.equals(value);
    }

    public static boolean verifySignature(X509Certificate cert, String data, String signature)
    {
        try
        {
            // The text is encoded with a named charset and the signature is Base64-decoded before
            // the byte-level check.
            return verifySignature(cert, data.getBytes(Hdbf8abc0._se_v1("").intern()), Base64.decode(signature));
        }
        catch (UnsupportedEncodingException | IllegalArgumentException e)
        {
            HMSLog.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + e.getMessage());
            return false;
        }
    }

    public static List<String> parseCertificateStrings(String chainJson)
    {
        try
        {
            JSONArray jArray = new JSONArray(chainJson);
            // A chain of zero or one element is treated as empty, so a lone certificate never
            // reaches verification.
            if (jArray.length() <= 1)
            {
                return Collections.emptyList();
            }
            List<String> result = new ArrayList<>(jArray.length());
            for (int i = 0; i < jArray.length(); i++)
            {
                result.add(jArray.getString(i));
            }
            return result;
        }
        catch (JSONException e)
        {
            HMSLog.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + e.getMessage());
            return Collections.emptyList();
        }
    }

    public static boolean verifySignature(X509Certificate cert, byte[] data, byte[] signature)
    {
        try {
            // The algorithm is taken from the certificate's own signature algorithm name, and the
            // certificate's public key checks the data.
            Signature signatureEngine = Signature.getInstance(cert.getSigAlgName());
            signatureEngine.initVerify(cert.getPublicKey());
            signatureEngine.update(data);
            return signatureEngine.verify(signature);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            HMSLog.e(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + e.getMessage());
        }
        return false;
    }

    public static List<X509Certificate> parseCertificates(List<String> certStrings)
    {
        List<X509Certificate> result = new ArrayList<>(certStrings.size());
        for(String s : certStrings) {
            // Undecodable strings are stored as null, keeping positions; verifyChain then rejects
            // the chain at that entry.
            result.add(CertificateUtils.decodeCertificate(s));
        }
        return result;
    }

    public static List<X509Certificate> parseCertificateChain(String chainJson)
    {
        return parseCertificates(parseCertificateStrings(chainJson));
    }

    public static boolean matchesSubjectDefault(X509Certificate cert, String subject)
    {
        return matchesSubjectField(cert, Hdbf8abc0._se_v1("").intern(), subject);
    }

    public static boolean verifyChain(X509Certificate leaf, List<X509Certificate> chain)
    {
        // A null or empty chain is rejected before any signature work.
        if ((chain == null) || (chain.size() == 0))
        {
            return false;
        }

        String tag = Hdbf8abc0._se_v1("").intern();
        if (leaf == null)
        {
            HMSLog.e(tag, Hdbf8abc0._se_v1("").intern());
            return false;
        }
        // each certificate must be valid and signed by the key of the one before it
        PublicKey prevKey = leaf.getPublicKey();
        for (X509Certificate cert : chain)
        {
            // A null entry, or any exception below, fails the whole chain.
            boolean verifyFail = true;
            if (cert != null)
            {
                try
                {
                    cert.checkValidity();
                    cert.verify(prevKey);
                    // The key advances only after a successful check, so each certificate is
                    // verified against its predecessor's key, the first against the leaf's.
                    prevKey = cert.getPublicKey();
                    verifyFail = false;
                }
                catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException |
                       NoSuchProviderException | SignatureException e)
                {
                    HMSLog.e(tag, Hdbf8abc0._se_v1("").intern() + e.getMessage());
                }
            }
            if (verifyFail)
            {
                return false;
            }
        }
        // Signatures alone are not enough; the intermediates must also be CAs.
        return areIntermediatesCa(chain);
    }

    public static boolean areIntermediatesCa(List<X509Certificate> chain)
    {
        // The last element is skipped: in a chain of 3, indexes 0 and 1 must be CAs and index 2 is
        // not checked. A one-element list runs no iterations and returns true.
        for (int i = 0; i < (chain.size() - 1); i++)
        {
            if (!isCertificateAuthority(chain.get(i)))
            {
                return false;
            }
        }
        return true;
    }
}
