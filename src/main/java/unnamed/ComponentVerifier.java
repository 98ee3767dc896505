/*
 * Finds installed components that match a configured action or intent, checks the signing
 * certificate and metadata of each hosting package, and returns scored VerifyResult entries.
 * configure must run before findEntries, because it sets the intent, the component type, the
 * allowed fingerprints and the metadata keys that every later check reads. findEntries works out
 * the device vendor, then collectEntries turns each package's first signature into a hex
 * fingerprint and passes it to buildEntry. buildEntry accepts a package when its metadata carries
 * a certificate chain and signature that verifySignature validates, or else when packageSignatures
 * lists the fingerprint, and then scores the vendor, the name list, the criteria and the priority.
 * The fields vendor, priority, mapped, nameListed and matchCount are instance state that
 * buildEntry writes and copies into each result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.hms.device.CertificateUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentVerifier {
    public Context context;
    public String action;
    public String issuerName;
    public String serialNumber;
    public String signatureKey;
    public String signatureValue;
    /**
     * Maps a package name to its accepted fingerprints, which are compared as the hex strings
     * collectEntries produces.
     */
    public Map<String, String[]> packageSignatures;
    /**
     * Base priority for a package accepted through packageSignatures; its key set is expected to
     * cover those packages.
     */
    public Map<String, Integer> packagePriorities;
    public int flags;
    public List<String> names;
    /**
     * Each criterion pairs a metadata key a() with an expected string b(), and countMatches
     * compares them.
     */
    public List<ServiceVerifyKit.b> criteria;
    /**
     * Selects the countMatches rule: 1 means all criteria must match, 2 counts how many match, and
     * any other value scores 0.
     */
    public int mode;
    public String vendorKey;
    /**
     * When non-empty, the vendor is read through reflectVendor instead of Build.MANUFACTURER.
     */
    public String systemProperty;
    public Intent intent;
    public ServiceVerifyKit.Builder.ComponentType componentType;

    public String vendor;
    public int priority;
    /**
     * Set to 1 when the package was accepted through packageSignatures, and to 0 when it was
     * accepted through signed metadata.
     */
    public int mapped;
    public int nameListed;
    public int matchCount;

    /**
     * Empty collections let the isEmpty checks in buildEntry run before configure, which swaps in
     * the caller's own instances.
     */
    public ComponentVerifier(Context context) {
        this.packageSignatures = new HashMap<>();
        this.packagePriorities = new HashMap<>();
        this.names = new ArrayList<>();
        this.criteria = new ArrayList<>();
        this.mode = 0;
        this.priority = 0;
        this.mapped = 0;
        this.nameListed = 0;
        this.matchCount = 0;
        this.context = context;
    }

    /**
     * Returns the empty string when the class or method cannot be loaded or the call throws, so
     * the vendor match then compares against "".
     */
    public static String reflectVendor(String str) {
        // Resolves the value through a static String -> String method loaded by reflection
        Class<?> classZ;
        String _tag = Hdbf8abc0._se_v1("").intern();
        String _class_manager = Hdbf8abc0._se_v1("").intern();
        try {
            classZ = Class.forName(_class_manager);
            String _tag_method = Hdbf8abc0._se_v1("").intern();
            Method method = classZ.getMethod(_tag_method, String.class);
            return (String) method.invoke(null, str);
        } catch (ClassNotFoundException e) {
            AppLog.log(_tag, Hdbf8abc0._se_v1("").intern());
            return "";
        } catch (Exception e) {
            AppLog.log(_tag, Hdbf8abc0._se_v1("").intern());
            return "";
        }
    }

    /**
     * Adds the metadata priority offset to prio, and falls back to prio + 1000 when the key is
     * absent or reading it throws; with prio 5, an offset of 20 gives 25 and an absent key gives
     * 1005.
     */
    public final int readPriority(Bundle bundle, int prio) {
        String _meta_priority = Hdbf8abc0._se_v1("").intern();
        int prio2;
        if (bundle.containsKey(_meta_priority)) {
            try {
                prio2 = prio + bundle.getInt(_meta_priority);
            } catch (Exception e) {
                StringBuilder sbError = new StringBuilder();
                sbError.append(Hdbf8abc0._se_v1("").intern());
                sbError.append(bundle.getString(_meta_priority));
                sbError.append(Hdbf8abc0._se_v1("").intern());
                AppLog.log(Hdbf8abc0._se_v1("").intern(), sbError.toString());
                return prio + 1000;
            }
        } else {
            prio2 = prio + 1000;
        }
        return prio2;
    }

    /**
     * Mode 1 is all-or-nothing: it returns 1 only if every condition's key exists with a matching
     * value, and the first miss returns 0. Mode 2 counts the matches, so three conditions with two
     * hits give 2 in mode 2 and 0 in mode 1. An empty list gives 0.
     */
    public final int countMatches(Bundle bundle, int condMode, List<ServiceVerifyKit.b> conditions) {
        int matched = 0;
        for (ServiceVerifyKit.b condition : conditions) {
            if (condMode == 1) {
                if (!bundle.containsKey(condition.a())) {
                    return 0;
                }
                // The stored value is compared through toString, so an integer 3 in the metadata
                // matches the expected string "3".
                String str3 = bundle.get(condition.a()).toString();
                if (str3.equals(condition.b())) {
                    matched = 1;
                } else {
                    return 0;
                }
            } else if (condMode == 2) {
                if (bundle.containsKey(condition.a()) && bundle.get(condition.a()).toString().equals(condition.b())) {
                    matched++;
                }
            } else {
                // Any mode other than 1 or 2 logs once per condition and leaves the result at 0.
                AppLog.log(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            }
        }
        return matched;
    }

    /**
     * Three-way result: 0 when the vendor key is absent, 1 on a case-insensitive match (for
     * example "ABC" against "abc"), and -1 on a mismatch.
     */
    public final int matchVendor(Bundle metaData, String vendorName) {
        int hasAtt = 0;
        if (metaData.containsKey(this.vendorKey)) {
            String vendorAtt = metaData.getString(this.vendorKey);
            if (vendorAtt.equalsIgnoreCase(vendorName)) {
                hasAtt = 1;
            } else {
                hasAtt = -1;
            }
        }
        return hasAtt;
    }

    /**
     * Scans the whole list and returns 1 if any entry equals the package name exactly, so
     * duplicate entries still give 1.
     */
    public final int containsName(String pkgName, List<String> nameList) {
        int contains = 0;
        for (String name : nameList) {
            if (name.equals(pkgName)) {
                contains = 1;
            }
        }
        return contains;
    }

    /**
     * Returns null to reject the package; otherwise it fills the shared scoring fields and packs
     * them into a VerifyResult.
     */
    public final VerifyResult buildEntry(PackageInfo pkgInfo, String certFingerprint, String pkgName, int compPrio) {
        int prio = 0;
        Bundle serviceMeta;
        String _sig_key = null;
        if ((serviceMeta = pkgInfo.applicationInfo.metaData) != null) {
            // prio holds the vendor match (-1, 0 or 1), not a priority, and becomes the fourth
            // result argument.
            prio = matchVendor(serviceMeta, vendor);
            // The presence of either key sends the package down the signed-metadata path, and
            // verifySignatureMeta then requires both keys.
            if (serviceMeta.containsKey(signatureKey) || serviceMeta.containsKey(signatureValue)) {
                if (verifySignatureMeta(serviceMeta, pkgName, certFingerprint)) {
                    mapped = 0;
                    // On the metadata path, the base priority is the resolver priority of the
                    // matched component.
                    priority = compPrio;
                } else {
                    _sig_key = Hdbf8abc0._se_v1("").intern();
                    AppLog.log(Hdbf8abc0._se_v1("").intern(), _sig_key + pkgName);
                    return null;
                }
            }
            else if (isAllowedSignature(pkgName, certFingerprint)) {
                mapped = 1;
                priority = packagePriorities.get(pkgName);
            } else {
                _sig_key = Hdbf8abc0._se_v1("").intern();
                AppLog.log(Hdbf8abc0._se_v1("").intern(), _sig_key + pkgName);
                return null;
            }
            // With an empty names list, nameListed is not recomputed for this package.
            if (!names.isEmpty()) {
                nameListed = containsName(pkgName, names);
            }
            if (!criteria.isEmpty()) {
                matchCount = countMatches(serviceMeta, mode, criteria);
            }
            // The metadata offset, or the default of 1000, is added to the base priority chosen
            // above.
            int totalPriority = readPriority(serviceMeta, priority);
            return new VerifyResult(pkgName, totalPriority, mapped, prio, nameListed, matchCount);
        } else {
            // A package with no application metadata is rejected, because the vendor, signature
            // and criteria checks all read that bundle.
            AppLog.log(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + pkgName + Hdbf8abc0._se_v1("").intern());
            return null;
        }
    }

    public final String packageOf(ResolveInfo ri) {
        // activities and receivers resolve through activityInfo, everything else through serviceInfo
        return (componentType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY || componentType ==
                ServiceVerifyKit.Builder.ComponentType.BROADCAST) ? ri.activityInfo.applicationInfo.packageName :
                ri.serviceInfo.applicationInfo.packageName;
    }

    /**
     * Returns null when no component resolves, but an empty list when components resolve and every
     * package is rejected.
     */
    public List<VerifyResult> findEntries() {
        PackageManager pm = this.context.getPackageManager();
        int flags;
        List<ResolveInfo> resolved = queryComponents(pm);
        if (resolved.size() == 0) {
            return null;
        }

        // The vendor is recomputed on each call, so a changed systemProperty takes effect on the
        // next search.
        vendor = TextUtils.isEmpty(systemProperty) ? Build.MANUFACTURER : reflectVendor(systemProperty);
        // GET_META_DATA | GET_SIGNATURES
        flags = this.flags | 128 | 64;
        return collectEntries(resolved, pm, flags);
    }

    /**
     * With no component type, services are queried with a new intent built from action; activity
     * and broadcast types use the configured intent, and any other type queries services with it.
     * All queries pass the caller's flags without the extra bits findEntries adds.
     */
    public final List<ResolveInfo> queryComponents(PackageManager pm) {
        List<ResolveInfo> result;
        Intent qi;

        if (componentType == null) {
            qi = new Intent(action);
        } else {
            if (componentType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY) {
                result = pm.queryIntentActivities(this.intent, this.flags);
                return result;
            } else if (componentType == ServiceVerifyKit.Builder.ComponentType.BROADCAST) {
                result = pm.queryBroadcastReceivers(this.intent, this.flags);
                return result;
            } else {
                qi = this.intent;
            }
        }
        result = pm.queryIntentServices(qi, this.flags);
        return result;
    }

    /**
     * Each package passes through a fixed chain (package info, application info, signatures,
     * non-empty first signature, digest), and any failure logs and skips only that package.
     */
    public final List<VerifyResult> collectEntries(List<ResolveInfo> resolved, PackageManager pm, int flags) {
        List<VerifyResult> entries = new ArrayList<>();
        String _tag = Hdbf8abc0._se_v1("").intern();
        String _tag_msg = Hdbf8abc0._se_v1("").intern();
        for (ResolveInfo ri : resolved) {
            StringBuilder sbError = new StringBuilder();
            String pkgName = packageOf(ri);
            PackageInfo pkgInfo;
            try {
                // The flags include the metadata and signature bits set in findEntries, which
                // buildEntry and the signature checks below rely on.
                pkgInfo = pm.getPackageInfo(pkgName, flags);
            } catch (PackageManager.NameNotFoundException e) {
                sbError.append(_tag_msg);
                sbError.append(pkgName);
                sbError.append(Hdbf8abc0._se_v1("").intern());
                AppLog.log(_tag, sbError.toString());
                continue;
            }
            if (pkgInfo.applicationInfo == null) {
                sbError.append(_tag_msg);
                sbError.append(pkgName);
                sbError.append(Hdbf8abc0._se_v1("").intern());
                AppLog.log(_tag, sbError.toString());
                continue;
            }
            Signature[] sigArray = pkgInfo.signatures;
            if (sigArray == null || sigArray.length <= 0) {
                sbError.append(_tag_msg);
                sbError.append(pkgName);
                sbError.append(Hdbf8abc0._se_v1("").intern());
                AppLog.log(_tag, sbError.toString());
                continue;
            }

            // Only the first signature is hashed, so a package with several signers is judged by
            // that one alone.
            byte[] certBytes = sigArray[0].toByteArray();
            if (certBytes.length == 0) {
                sbError.append(_tag_msg);
                sbError.append(pkgName);
                sbError.append(Hdbf8abc0._se_v1("").intern());
                AppLog.log(_tag, sbError.toString());
                continue;
            }
            byte[] digest;
            try {
                digest = MessageDigest.getInstance(Hdbf8abc0._se_v1("").intern()).digest(certBytes);
            } catch (NoSuchAlgorithmException e) {
                sbError.append(_tag_msg);
                sbError.append(pkgName);
                sbError.append(Hdbf8abc0._se_v1("").intern());
                AppLog.log(_tag, sbError.toString());
                continue;
            }

            // This string must match the format of the packageSignatures values and of the
            // fingerprint embedded in the signed content, or every comparison fails.
            String certHex = DigestUtils.toHexString(digest, true);
            // ri.priority is the base priority used when the package is accepted through signed
            // metadata.
            VerifyResult vRes = buildEntry(pkgInfo, certHex, pkgName, ri.priority);
            if (vRes == null) {
                continue;
            }
            entries.add(vRes);
        }
        return entries;
    }

    /**
     * Stores references to the caller's maps and lists, so later changes the caller makes to them
     * are seen by the checks.
     */
    public void configure(String action, String issuerName, String serialNumber, String signatureKey, String signatureValue, Map<String, String[]> packageSignatures, Map<String, Integer> packagePriorities, int flags, List<String> names, List<ServiceVerifyKit.b> criteria, int mode, String vendorKey, String systemProperty, Intent intent, ServiceVerifyKit.Builder.ComponentType componentType) {
        this.action = action;
        this.issuerName = issuerName;
        this.serialNumber = serialNumber;
        this.signatureKey = signatureKey;
        this.signatureValue = signatureValue;
        this.packageSignatures = packageSignatures;
        this.packagePriorities = packagePriorities;
        this.flags = flags;
        this.names = names;
        this.criteria = criteria;
        this.mode = mode;
        this.vendorKey = vendorKey;
        this.systemProperty = systemProperty;
        this.intent = intent;
        this.componentType = componentType;
    }

    /**
     * signatureKey names the metadata entry that holds the signature, and signatureValue names the
     * entry that holds the certificate chain.
     */
    public final boolean verifySignatureMeta(Bundle bundle, String pkgName, String certFingerprint) {
        if (!bundle.containsKey(signatureKey) || !bundle.containsKey(signatureValue)) {
            AppLog.log(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern() + pkgName + Hdbf8abc0._se_v1("").intern());
            return false;
        }
        // The signed content joins the package name and the fingerprint, so one signature binds a
        // single package to a single signing certificate.
        String content = pkgName + Hdbf8abc0._se_v1("").intern() + certFingerprint;
        if (verifySignature(content, bundle.getString(signatureKey), bundle.getString(signatureValue))) {
            return true;
        }
        AppLog.log(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
        return false;
    }

    /**
     * Uses an exact, case-sensitive string comparison; an unknown package or a null fingerprint
     * array returns false.
     */
    public final boolean isAllowedSignature(String pkgName, String signature) {
        // packageSignatures - mapping of packageName to array of certFingerprints
        if (packageSignatures.containsKey(pkgName)) {
            String[] pkgSigs = packageSignatures.get(pkgName);
            if (pkgSigs != null) {
                for (String pkgSig : pkgSigs) {
                    if (signature.equals(pkgSig)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The checks run in order: both inputs non-empty, the chain parses to at least one
     * certificate, the chain verifies against the default certificate loaded from context, the
     * leaf matches issuerName and serialNumber, and finally the Base64-decoded signature verifies
     * over the content bytes.
     */
    public final boolean verifySignature(String content, String signature, String certStr) {
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(certStr)) {
            AppLog.log(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            return false;
        }

        List<X509Certificate> certList = CertificateUtils.parseCertificateChain(certStr);
        if (certList.size() == 0) {
            AppLog.log(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            return false;
        }
        if (!CertificateUtils.verifyChain(CertificateUtils.loadDefaultCertificate(this.context), certList)) {
            AppLog.log(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            return false;
        }

        // The first certificate in the parsed chain is treated as the signer, for both the subject
        // checks and the final verification.
        X509Certificate signCert = certList.get(0);
        if (!CertificateUtils.matchesSubject(signCert, this.issuerName)) {
            AppLog.log(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            return false;
        }
        if (!CertificateUtils.matchesSubjectDefault(signCert, this.serialNumber)) {
            AppLog.log(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern());
            return false;
        }

        byte[] bsContent = null;
        String _tag = Hdbf8abc0._se_v1("").intern();
        try {
            // If the encoding is unsupported, the exception is logged and bsContent stays null but
            // is still passed to the final verification.
            bsContent = content.getBytes(Hdbf8abc0._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            AppLog.logException(_tag, Hdbf8abc0._se_v1("").intern(), e);
        }
        return CertificateUtils.verifySignature(signCert, bsContent, Base64Codec.decode(signature));
    }
}
