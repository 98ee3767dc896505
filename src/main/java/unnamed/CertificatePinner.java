/*
 * Checks a server's certificate chain against public-key hash pins chosen by hostname. check asks
 * findMatchingPins for the pins whose pattern fits the host and cleans the chain if a
 * CertChainCleaner is set. It then hashes each certificate's public key with SHA-256 or SHA-1, as
 * each pin requires. One match anywhere passes; otherwise it throws SSLPeerUnverifiedException
 * listing the chain and the pins. Pins are kept in an insertion-ordered set, so duplicates by
 * pattern, algorithm and hash collapse.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.net.ssl.SSLPeerUnverifiedException;

import okio.ByteString;

public final class CertificatePinner {
  /**
   * Built with no pins, so check on this instance returns at once for every host.
   */
  public static final CertificatePinner DEFAULT = new Builder().build();
  public final Set<Pin> pins;
  @Nullable
  public final CertChainCleaner chainCleaner;

  public static final class Builder {
    public final List<Pin> pins = new ArrayList<>();

    public final CertificatePinner build() {
      return new CertificatePinner(new LinkedHashSet<>(this.pins), null);
    }
  }

  public static final class Pin {
    public String algorithm;
    public ByteString hash;
    public String canonicalHostname;
    public String pattern;

    /**
     * For the prefixed pattern form, only the part after the first dot must equal
     * canonicalHostname. For "a.b.c", indexOfFirstDot is 1 and 5 - 1 - 1 = 3 equals the length of
     * "b.c", so the region from offset 2 is compared. With no dot, indexOfFirstDot is -1 and the
     * whole string is compared. Other patterns need an exact match.
     */
    public final boolean matchesHostname(String str) {
      if (this.pattern.startsWith(Hdbf8abc0._se_v1("").intern())) {
        int indexOfFirstDot = str.indexOf('.');
        String hostname = this.canonicalHostname;
        return (str.length() - indexOfFirstDot) - 1 == hostname.length() && str.regionMatches(false, indexOfFirstDot + 1, hostname, 0, hostname.length());
      } else {
        return str.equals(this.canonicalHostname);
      }
    }

    public boolean equals(Object obj) {
      if (obj instanceof Pin) {
        Pin pin = (Pin) obj;
        return this.pattern.equals(pin.pattern) && this.algorithm.equals(pin.algorithm) && this.hash.equals(pin.hash);
      }
      return false;
    }

    public int hashCode() {
      // 527 is 17 * 31. The hash mixes the same three fields that equals compares, so equal pins
      // hash alike.
      return ((527 + this.pattern.hashCode()) * 31 + this.algorithm.hashCode()) * 31 + this.hash.hashCode();
    }

    @Override
    public String toString() {
      return this.algorithm + this.hash.base64();
    }
  }

  public CertificatePinner(Set<Pin> set, @Nullable CertChainCleaner certChainCleaner) {
    this.pins = set;
    this.chainCleaner = certChainCleaner;
  }

  /**
   * Returns a prefix followed by the base64 SHA-256 of the public key. A certificate that is not
   * X.509 throws IllegalArgumentException.
   */
  public static String pin(Certificate certificate) {
    if (certificate instanceof X509Certificate) {
      return Hdbf8abc0._se_v1("").intern() + sha256Hash((X509Certificate) certificate).base64();
    }
    throw new IllegalArgumentException(Hdbf8abc0._se_v1("").intern());
  }

  public static ByteString sha1Hash(X509Certificate x509Certificate) {
    // Hashes the encoded public key, not the whole certificate, so a reissued certificate with the
    // same key still matches.
    ByteString of = ByteString.of(x509Certificate.getPublicKey().getEncoded());
    return of.sha1();
  }

  public static ByteString sha256Hash(X509Certificate x509Certificate) {
    ByteString of = ByteString.of(x509Certificate.getPublicKey().getEncoded());
    return of.sha256();
  }

  public final void check(String str, List<Certificate> list) throws SSLPeerUnverifiedException {
    List findMatchingPins = findMatchingPins(str);
    // With no pin for this host, pinning does not apply and any chain is accepted.
    if (findMatchingPins.isEmpty()) {
      return;
    }
    if (this.chainCleaner != null) {
      // Cleaning happens only after a pin is found, so unpinned hosts skip that cost.
      list = this.chainCleaner.clean(list, str);
    }
    int size = list.size();
    int i = 0;
    while (i < size) {
      X509Certificate x509Certificate = (X509Certificate) list.get(i);
      // hashes are computed lazily, once per certificate
      ByteString byteString = null;
      ByteString byteString2 = null;
      int size2 = findMatchingPins.size();
      int i2 = 0;
      while (i2 < size2) {
        Pin pin = (Pin) findMatchingPins.get(i2);
        // Each pin's algorithm picks which hash to compare. An algorithm matching neither
        // recognized value fails with AssertionError rather than being skipped.
        if (pin.algorithm.equals(Hdbf8abc0._se_v1("").intern())) {
          if (byteString == null) {
            byteString = sha256Hash(x509Certificate);
          }
          if (pin.hash.equals(byteString)) {
            return;
          }
        } else if (pin.algorithm.equals(Hdbf8abc0._se_v1("").intern())) {
          if (byteString2 == null) {
            byteString2 = sha1Hash(x509Certificate);
          }
          if (pin.hash.equals(byteString2)) {
            return;
          }
        } else {
          throw new AssertionError(Hdbf8abc0._se_v1("").intern() + pin.algorithm);
        }
        i2++;
      }
      i++;
    }
    // Reached only when no certificate matched any pin. The message lists each certificate's pin
    // and subject, then the hostname and its pins.
    StringBuilder sb = new StringBuilder();
    sb.append(Hdbf8abc0._se_v1("").intern());
    sb.append(Hdbf8abc0._se_v1("").intern());
    int size3 = list.size();
    String intern = Hdbf8abc0._se_v1("").intern();
    for (int i3 = 0; i3 < size3; i3++) {
      X509Certificate x509Certificate2 = (X509Certificate) list.get(i3);
      sb.append(intern);
      sb.append(pin(x509Certificate2));
      sb.append(Hdbf8abc0._se_v1("").intern());
      sb.append(x509Certificate2.getSubjectDN().getName());
    }
    sb.append(Hdbf8abc0._se_v1("").intern());
    sb.append(str);
    sb.append(Hdbf8abc0._se_v1("").intern());
    int size4 = findMatchingPins.size();
    for (int i4 = 0; i4 < size4; i4++) {
      Pin pin2 = (Pin) findMatchingPins.get(i4);
      sb.append(intern);
      sb.append(pin2);
    }
    String sb2 = sb.toString();
    throw new SSLPeerUnverifiedException(sb2);
  }

  public final List<Pin> findMatchingPins(String str) {
    // Shares the immutable empty list until the first match, so a host with no pins allocates
    // nothing. Callers must not add to a returned empty list.
    List list = Collections.emptyList();
    for (Pin pin : this.pins) {
      if (pin.matchesHostname(str)) {
        if (list.isEmpty()) {
          list = new ArrayList();
        }
        list.add(pin);
      }
    }
    return list;
  }

  public boolean equals(@Nullable Object obj) {
    if (obj == this) {
      return true;
    }
    return (obj instanceof CertificatePinner) && Objects.equals(this.chainCleaner, ((CertificatePinner) obj).chainCleaner) && this.pins.equals(((CertificatePinner) obj).pins);
  }

  public CertificatePinner withChainCleaner(@Nullable CertChainCleaner certChainCleaner) {
    // Returns this when the cleaner is unchanged; otherwise it returns a copy that shares the same
    // pin set.
    return Objects.equals(this.chainCleaner, certChainCleaner) ? this : new CertificatePinner(this.pins, certChainCleaner);
  }

  public int hashCode() {
    return Objects.hashCode(this.chainCleaner) * 31 + this.pins.hashCode();
  }
}
