/*
 * Pools reusable bitmaps, grouped by byte size and config. put files a bitmap in groupedBitmaps
 * under a pooled Key and adds one to the count for that size in sizeCounts for its config. get
 * measures the bytes needed, has findKey choose a stored size and a config that can serve the
 * request, takes that bitmap, lowers its count and reconfigures it. removeLast also lowers the
 * count, so sizeCounts must always match what groupedBitmaps holds, and decrementSize throws when
 * the two disagree.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class BitmapPool implements BitmapPoolInterface {

  /**
   * Configs that can serve an ARGB_8888 request. They are ARGB_8888, then bitmaps whose
   * getConfig() returned null, then RGBA_F16 on API 26 and above.
   */
  public static final Bitmap.Config[] DEFAULT_CONFIGS;
  static {
      Bitmap.Config[] result = new Bitmap.Config[]{
          Bitmap.Config.ARGB_8888,
          null
      };
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          // Grows the array by one slot for RGBA_F16, e.g. from length 2 to 3 with the new entry
          // at index 2.
          result = Arrays.copyOf(result, result.length + 1);
          result[result.length - 1] = Bitmap.Config.RGBA_F16;
      }
      DEFAULT_CONFIGS = result;
  }
  /**
   * This is the same array instance as DEFAULT_CONFIGS, so RGBA_F16 and ARGB_8888 requests search
   * the same configs in the same order.
   */
  public static final Bitmap.Config[] ARGB_OR_F16_CONFIGS = DEFAULT_CONFIGS;
  public static final Bitmap.Config[] RGB_565_CONFIGS = new Bitmap.Config[] {Bitmap.Config.RGB_565};
  public static final Bitmap.Config[] ARGB_4444_CONFIGS = new Bitmap.Config[] {Bitmap.Config.ARGB_4444};
  public static final Bitmap.Config[] ALPHA_8_CONFIGS = new Bitmap.Config[] {Bitmap.Config.ALPHA_8};

  /**
   * Key objects are taken from this pool by put and findKey, and findKey returns unused ones to
   * it.
   */
  public final KeyPool keyPool = new KeyPool();
  public final KeyedStore<Key, Bitmap> groupedBitmaps = new KeyedStore<>();

  /**
   * A map of {@link Bitmap.Config} to available {@link Bitmap} sizes in bytes.
   *
   */
  public final Map<Bitmap.Config, NavigableMap<Integer, Integer>> sizeCounts = new HashMap<>();

  /**
   * getKey, getBitmapKey and Key.toString all build their text here, so equal size and config
   * always give the same string.
   */
  public static String getBitmapKeyString(final int size, final Bitmap.Config config) {
    return Hdbf8abc0._se_v1("").intern() + size + Hdbf8abc0._se_v1("").intern()
        + config + Hdbf8abc0._se_v1("").intern();
  }

  /**
   * Returns a set of {@link android.graphics.Bitmap.Config}s that can interchangeably handle the
   * given {@link android.graphics.Bitmap.Config}.
   *
   */
  public static Bitmap.Config[] getAllowedConfigs(final Bitmap.Config requested) {
    // Checked before the switch because RGBA_F16 shares the ARGB_8888 set. The SDK test keeps
    // RGBA_F16 from being touched below API 26. A null requested value would throw at the switch.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16.equals(requested)) {
        return ARGB_OR_F16_CONFIGS;
    }
    switch (requested) {
        case ALPHA_8:
            return ALPHA_8_CONFIGS;
        case RGB_565:
            return RGB_565_CONFIGS;
        case ARGB_4444:
            return ARGB_4444_CONFIGS;
        case ARGB_8888:
            return DEFAULT_CONFIGS;
        default:
            // Any other config, such as HARDWARE, can only be served by bitmaps of that same
            // config.
            return new Bitmap.Config[] {requested};
    }
  }

  /**
   * Takes the last bitmap out of the pool, if there is one.
   * @return Bitmap
   */
  @Override
  public Bitmap removeLast() {
    final Bitmap removed = groupedBitmaps.takeLast();

      if (removed != null) {
        // The size is measured with the same method put used, so it matches the count recorded for
        // this bitmap.
        final int removedSize = BitmapUtil.getBitmapByteSize(removed);

        decrementSize(removedSize, removed);
      }

    return removed;
  }

  @Override
  public String getKey(final int width, final int height, final Bitmap.Config config) {
    // The size comes from the dimensions, not from an existing bitmap, so a request and a stored
    // bitmap of equal size and config get the same string.
    final int size = BitmapUtil.computeByteSize(width, height, config);
    return getBitmapKeyString(size, config);
  }

  @Override
  public void put(final Bitmap bitmap) {
    final int size = BitmapUtil.getBitmapByteSize(bitmap);
    final Key key = keyPool.get(size, bitmap.getConfig());

    groupedBitmaps.store(key, bitmap);
    final NavigableMap<Integer, Integer> sizes = getSizes(bitmap.getConfig());
    final Integer current = sizes.get(key.size);
    // The first bitmap of a size sets its count to 1, and each later one adds 1.
    sizes.put(key.size, current == null ? 1 : current + 1);

  }

  @Override
  public Bitmap get(final int width, final int height, final Bitmap.Config config) {
    Bitmap result;
    int size = BitmapUtil.computeByteSize(width, height, config);
    // May give a larger size or a different allowed config than requested.
    Key key = findKey(size, config);

    result = groupedBitmaps.take(key);
    if (result != null) {
      // Lowers the count for the size actually found, not for the requested size.
      decrementSize(key.size, result);
      // Works because the pooled bitmap holds at least the bytes the new width, height and config
      // need.
      result.reconfigure(width, height, config);
    }

    return result;
  }

  /**
   * Gets size in bytes.
   *
   */
  @Override
  public int getSize(final Bitmap bitmap) {
    return BitmapUtil.getBitmapByteSize(bitmap);
  }

  @Override
  public String getBitmapKey(final Bitmap bitmap) {
    return getBitmapKeyString(BitmapUtil.getBitmapByteSize(bitmap), bitmap.getConfig());
  }

  /**
   * Throws when no count exists for this size and config. If the count is 1 the entry is removed,
   * so ceilingKey never lands on a size with no bitmaps.
   */
  public final void decrementSize(final Integer size, final Bitmap removed) {
    final NavigableMap<Integer, Integer> sizes = getSizes(removed.getConfig());
    final Integer current = sizes.get(size);
    if (current == null) {
      throw new NullPointerException(Hdbf8abc0._se_v1("").intern() + size
          + Hdbf8abc0._se_v1("").intern() + getBitmapKey(removed) + Hdbf8abc0._se_v1("").intern() + this);
    }
    if (current == 1) {
      sizes.remove(size);
    } else {
      sizes.put(size, current - 1);
    }

  }

  /**
   * Example: a 1000-byte ARGB_8888 request where ARGB_8888 counts hold 4000 and 9000. ceilingKey
   * gives 4000, which is not above 8000, so the key becomes (4000, ARGB_8888). If only 9000 were
   * stored, the next config would be tried. If nothing fits, the key with the requested values is
   * returned.
   */
  public final Key findKey(final int size, final Bitmap.Config config) {
    Key result = keyPool.get(size, config);
    for (Bitmap.Config possibleConfig : getAllowedConfigs(config)) {
      final NavigableMap<Integer, Integer> sizesForPossibleConfig = getSizes(possibleConfig);
      final Integer possibleSize =
          sizesForPossibleConfig.ceilingKey(size);
      if (possibleSize != null && possibleSize <= size * 8) {
        // The first key is swapped only when the size or config differs, and it goes back to the
        // pool first.
        if (possibleSize != size
            || (possibleConfig == null ? config != null : !possibleConfig.equals(config))) {
          keyPool.recycle(result);
          result = keyPool.get(possibleSize, possibleConfig);
        }
        break;
      }
    }
    return result;
  }

  /**
   * Creates an empty map on the first lookup, so a plain get can add entries to sizeCounts that
   * toString will then print.
   */
  public final NavigableMap<Integer, Integer> getSizes(final Bitmap.Config config) {
    NavigableMap<Integer, Integer> sizes = sizeCounts.get(config);
    if (sizes == null) {
      sizes = new TreeMap<>();
      sizeCounts.put(config, sizes);
    }
    return sizes;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append(Hdbf8abc0._se_v1("").intern())
        .append(groupedBitmaps)
        .append(Hdbf8abc0._se_v1("").intern());
    for (final Map.Entry<Bitmap.Config, NavigableMap<Integer, Integer>> entry : sizeCounts.entrySet()) {
      sb.append(entry.getKey())
          .append('[')
          .append(entry.getValue())
          .append(Hdbf8abc0._se_v1("").intern());
    }
    if (!sizeCounts.isEmpty()) {
      // Removes the last two characters added after the final config entry. This runs only when at
      // least one entry was appended.
      sb.replace(sb.length() - 2, sb.length(), "");
    }
    return sb.append(Hdbf8abc0._se_v1("").intern()).toString();
  }

  /**
   * Pool key made of a bitmap's byte size and config.
   *
   */
  public static final class Key implements Poolable {
    public final  KeyPool pool;
    public int size;
    public Bitmap.Config config;

    public Key(final KeyPool pool) {
      this.pool = pool;
    }

    @Override
    public void offer() {
      pool.recycle(this);
    }

    /**
     * hashCode and equals depend on these fields, so a key must not be changed while it is used as
     * a stored key.
     */
    public void init(final int size, final Bitmap.Config config) {
      this.size = size;
      this.config = config;
    }

    @Override
    public boolean equals(final Object o) {
      boolean result = o instanceof Key;
      if (result) {
        Key other = (Key) o;
        // Two null configs count as equal, so keys for bitmaps with no config still match each
        // other.
        result = size == other.size && BitmapUtil.bothNullOrEqual(config, other.config);
      }
      return result;
    }

    @Override
    public int hashCode() {
      int result = size;
      result = 31 * result + (config != null ? config.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return getBitmapKeyString(size, config);
    }
  }

  public static class KeyPool extends ObjectPool<Key> {
    public Key get(final int size, final Bitmap.Config config) {
      // init overwrites whatever values the obtained Key held before.
      Key result = obtain();
      result.init(size, config);
      return result;
    }

    @Override
    public Key create() {
      return new Key(this);
    }
  }

}
