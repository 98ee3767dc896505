/*
 * An immutable description of one data request: a Uri, an HTTP method code with optional body and
 * headers, a position split into a base and an offset, a length where -1 means unbounded, a key,
 * flag bits and an opaque tag. The nested builder b either starts from defaults or copies an
 * existing instance, takes chained setters, and builds through the ten-argument constructor, which
 * checks ranges and freezes the headers. The subrange methods derive new instances by moving the
 * offset and shrinking the length.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.Checks;
import unnamed.ModuleRegistry;

public final class a {
  public static final class b {
    public int i;
    public int c;
    public byte[] d;
    public Map<String, String> e;
    public long b;
    public long g;
    public long f;
    public String h;
    public Object j;
    public Uri a;

    /**
     * Defaults are method code 1, no headers and length -1; the base and offset stay zero.
     */
    public b() {
      c = 1;
      e = Collections.emptyMap();
      g = -1L;
    }

    /**
     * The builder's f and g take the instance's offset and length, so a round trip through a()
     * keeps every value; the body array is shared by reference.
     */
    public b(a dataSpec) {
      this.a = dataSpec.a;
      this.b = dataSpec.b;
      this.c = dataSpec.c;
      this.d = dataSpec.d;
      this.e = dataSpec.e;
      this.f = dataSpec.g;
      this.g = dataSpec.h;
      this.h = dataSpec.i;
      this.i = dataSpec.j;
      this.j = dataSpec.k;
    }

    @CanIgnoreReturnValue
    public b i(Uri uri) {
      this.a = uri;
      return this;
    }

    @CanIgnoreReturnValue
    public b j(String uri) {
      this.a = Uri.parse(uri);
      return this;
    }

    @CanIgnoreReturnValue
    public b h(long position) {
      // This fills f, which is passed to the constructor as positionOffset, not as the base
      // position b.
      this.f = position;
      return this;
    }

    @CanIgnoreReturnValue
    public b d(int httpMethod) {
      this.c = httpMethod;
      return this;
    }

    @CanIgnoreReturnValue
    public b c(byte[] httpBody) {
      this.d = httpBody;
      return this;
    }

    @CanIgnoreReturnValue
    public b e(Map<String, String> httpRequestHeaders) {
      this.e = httpRequestHeaders;
      return this;
    }

    @CanIgnoreReturnValue
    public b g(long length) {
      this.g = length;
      return this;
    }

    @CanIgnoreReturnValue
    public b f(String key) {
      this.h = key;
      return this;
    }

    @CanIgnoreReturnValue
    public b b(int flags) {
      this.i = flags;
      return this;
    }

    public a a() {
      // Building fails unless a Uri has been set.
      Checks.checkNotNull(a, Hdbf8abc0._se_v1("").intern());
      return new a(
          a, b, c, d, e, f, g, h, i, j);
    }
  }

  static {
    // Runs once when the class loads, before any instance exists.
    ModuleRegistry.register(Hdbf8abc0._se_v1("").intern());
  }

  public final int c;
  public final byte[] d;
  public final Map<String, String> e;
  public final Uri a;
  public final long b;
  public final long g;
  @Deprecated
  public final long f;
  public final long h;
  public final String i;
  public final int j;
  public final Object k;

  public a(Uri uri) {
    this(uri, 0L, -1L);
  }

  public a(Uri uri, long positionOffset, long length) {
    this(
        uri,
        0L,
        1,
        null,
        Collections.emptyMap(),
        positionOffset,
        length,
        null,
        0,
        null);
  }

  public a(
      Uri uri,
      long position,
      int httpMethod,
      byte[] httpBody,
      Map<String, String> httpRequestHeaders,
      long positionOffset,
      long length,
      String key,
      int flags,
      Object tag) {
    // The stored absolute position is the base plus the offset, e.g. base 100 and offset 50 give f
    // = 150; a zero length is rejected, only positive or -1 pass.
    long absolutePosition = position + positionOffset;
    Checks.checkArgument(absolutePosition >= 0);
    Checks.checkArgument(positionOffset >= 0);
    Checks.checkArgument(length > 0 || length == -1L);
    this.a = uri;
    this.b = position;
    this.c = httpMethod;
    // An empty body is stored as null, so callers test for null only.
    this.d = (httpBody != null && httpBody.length != 0) ? httpBody : null;
    // The headers are copied and wrapped, so later changes to the caller's map do not show here; a
    // null map fails in the HashMap constructor.
    this.e = Collections.unmodifiableMap(new HashMap<>(httpRequestHeaders));
    this.g = positionOffset;
    this.f = absolutePosition;
    this.h = length;
    this.i = key;
    this.j = flags;
    this.k = tag;
  }

  /**
   * Only codes 1 to 3 have names; any other code throws, which also makes b() and toString()
   * throw.
   */
  public static String c(int httpMethod) {
    switch (httpMethod) {
      case 1:
        return Hdbf8abc0._se_v1("").intern();
      case 2:
        return Hdbf8abc0._se_v1("").intern();
      case 3:
        return Hdbf8abc0._se_v1("").intern();
      default:
        throw new IllegalStateException();
    }
  }

  public b a() {
    return new b(this);
  }

  public final String b() {
    return c(c);
  }

  /**
   * True only when every bit of flag is set, e.g. flags 5 with flag 4 is true but with flag 6 is
   * false; flag 0 is always true.
   */
  public boolean d(int flag) {
    return (j & flag) == flag;
  }

  public a e(long subrangeFrom) {
    // With length 1000 and subrangeFrom 200 the new length is 800; an unbounded length stays -1,
    // and a start past the end gives a negative length that the constructor rejects.
    return f(subrangeFrom, h == -1L ? -1L : (h - subrangeFrom));
  }

  public a f(long offset, long length) {
    // Returns the same instance when nothing would change.
    if (offset == 0 && this.h == length) {
      return this;
    }
    // Only the offset moves: base 100, offset 50 and offset argument 20 give offset 70 and
    // absolute position 170.
    return new a(a, b, c, d, e,
        g + offset, length, i, j, k);
  }

  @Override
  public String toString() {
    return Hdbf8abc0._se_v1("").intern() + b() + Hdbf8abc0._se_v1("").intern() + a + Hdbf8abc0._se_v1("").intern() + g + Hdbf8abc0._se_v1("").intern() + h + Hdbf8abc0._se_v1("").intern() + i + Hdbf8abc0._se_v1("").intern() + j
        + Hdbf8abc0._se_v1("").intern();
  }
}
