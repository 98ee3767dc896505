/*
 * verifyHostname lowercases the host and the certificate's names, then collects the DNS and IP
 * alternative names. It falls back to the subject's common name only when there are none of those.
 * It returns on the first name that matches, and otherwise throws SSLException listing the names
 * tried. matches compares exactly unless the pattern starts with "*.", in which case the wildcard
 * stands for one leftmost label.
 */
package unnamed;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLException;

/**
 * Host name checks against a certificate's subject alternative names (DNS names and IP addresses), or its
 * common name when it has none.
 */
public final class CertificateUtil {
    public static final int ALT_DNS_NAME = 2;
    public static final int ALT_IP_ADDRESS = 7;

    /**
     * @param strict a wildcard stands for exactly one label, never for the registered domain itself
     * @throws SSLException when no name of the certificate matches the host
     */
    public static void verifyHostname(String host, X509Certificate certificate, boolean strict) throws SSLException {
        String normalized = host.toLowerCase(Locale.ENGLISH);
        List<String> names = new ArrayList<>();
        boolean hasAltNames = false;
        try {
            Collection<List<?>> altNames = certificate.getSubjectAlternativeNames();
            if (altNames != null) {
                for (List<?> entry : altNames) {
                    int type = (Integer) entry.get(0);
                    // Other alternative name types, such as e-mail, are skipped and do not prevent
                    // the fallback to the common name.
                    if (type == ALT_DNS_NAME || type == ALT_IP_ADDRESS) {
                        hasAltNames = true;
                        names.add(String.valueOf(entry.get(1)).toLowerCase(Locale.ENGLISH));
                    }
                }
            }
        } catch (CertificateParsingException e) {
            throw new SSLException(e);
        }
        if (!hasAltNames) {
            String commonName = commonName(certificate);
            if (commonName != null) {
                names.add(commonName.toLowerCase(Locale.ENGLISH));
            }
        }
        for (String name : names) {
            if (matches(normalized, name, strict)) {
                return;
            }
        }
        throw new SSLException(host + " " + names);
    }

    public static boolean matches(String host, String pattern, boolean strict) {
        if (!pattern.startsWith("*.")) {
            return host.equals(pattern);
        }
        String suffix = pattern.substring(1);
        // For *.example.com the suffix is .example.com; the host must end with it and have at
        // least one character before it.
        if (!host.endsWith(suffix) || host.length() == suffix.length()) {
            return false;
        }
        // Strict mode needs a dot after the suffix's first character, so *.com is refused while
        // *.example.com passes.
        if (strict && suffix.indexOf('.', 1) < 0) {
            return false;
        }
        // No dot may come before the suffix: a.example.com matches, but b.a.example.com has a dot
        // at index 1 and fails.
        return host.lastIndexOf('.', host.length() - suffix.length() - 1) < 0;
    }

    public static String commonName(X509Certificate certificate) {
        // Splits on commas not escaped by a backslash and returns the first part that starts with
        // CN=, in any letter case.
        for (String part : certificate.getSubjectX500Principal().getName().split("(?<!\\\\),")) {
            String trimmed = part.trim();
            if (trimmed.regionMatches(true, 0, "CN=", 0, 3)) {
                return trimmed.substring(3);
            }
        }
        return null;
    }
}
