/*
 * Builds the ordered array of media extractors used to probe a stream. A format inferred from the
 * response headers goes first, then one inferred from the URI, then the rest of
 * DEFAULT_EXTRACTOR_ORDER. addExtractor maps each numeric file type to one or two extractor
 * instances, and ORs the seeking options set through the synchronized setters into the ADTS, AMR
 * and MP3 flag words. Two types are created reflectively through LazyConstructor, which loads a
 * constructor on demand and stops trying once its class is missing.
 */
package unnamed;

import android.net.Uri;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

  /**
   * Probe order used after any inferred formats; a type already added from the headers or the URI
   * is skipped here, so it is not added twice.
   */
  public static final int[] DEFAULT_EXTRACTOR_ORDER = new int[] {FileTypes.FLV, FileTypes.FLAC, FileTypes.WAV,
      FileTypes.MP4, FileTypes.AMR, FileTypes.PS, FileTypes.OGG, FileTypes.TS, FileTypes.MATROSKA, FileTypes.ADTS,
      FileTypes.AC3, FileTypes.AC4, FileTypes.MP3, FileTypes.AVI, FileTypes.MIDI, FileTypes.JPEG};
  /**
   * Shared by all factories and resolved through loadPrimaryConstructor whenever case 4 of
   * addExtractor runs.
   */
  public static final LazyConstructor primaryLoader =
      new LazyConstructor(DefaultExtractorsFactory::loadPrimaryConstructor);
  /**
   * Shared by all factories and resolved through loadFallbackConstructor whenever case 15 of
   * addExtractor runs.
   */
  public static final LazyConstructor fallbackLoader =
      new LazyConstructor(DefaultExtractorsFactory::loadFallbackConstructor);
  /**
   * Base flag words for the ADTS and AMR extractors; addExtractor ORs the seeking bits onto them.
   */
  public int adtsFlags;
  public int amrFlags;
  public int mp4Flags;
  public boolean constantBitrateSeeking;
  public boolean seekable;
  public int extensionFlags;
  public int matroskaFlags;
  /**
   * Used as the base flag word for Mp3Extractor, with the same seeking bits ORed in.
   */
  public int maxSize;
  public int fragmentedMp4Flags;
  /**
   * mode, numFrames, bitrate and formats are passed only to the TsExtractor and its payload reader
   * factory.
   */
  public int mode = 1;
  public int numFrames;
  public int bitrate = 112800;
  public ImmutableList<com.google.android.exoplayer2.Format> formats = ImmutableList.of();

  /**
   * Returns null rather than throwing when the availability method yields anything other than
   * Boolean.TRUE, including null. A missing class throws ClassNotFoundException, which
   * LazyConstructor records as a lasting failure.
   */
  public static Constructor<? extends Extractor> loadPrimaryConstructor()
      throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException,
      IllegalAccessException {
    // The extension's constructor is only looked up when its availability check returns true.
    boolean isAvailable = Boolean.TRUE.equals(
        Class
          .forName(Hdbf8abc0._se_v1("").intern())
          .getMethod(Hdbf8abc0._se_v1("").intern())
          .invoke(null)
    );
    Constructor<? extends Extractor> primaryConstructor = null;
    if (isAvailable) {
      primaryConstructor =
          Class.forName(Hdbf8abc0._se_v1("").intern())
              .asSubclass(Extractor.class)
              .getConstructor(int.class);
    }
    return primaryConstructor;
  }

  /**
   * Needs a public no-argument constructor; any lookup failure propagates to
   * LazyConstructor.getConstructor.
   */
  public static Constructor<? extends Extractor> loadFallbackConstructor()
      throws ClassNotFoundException, NoSuchMethodException {
    return Class.forName(Hdbf8abc0._se_v1("").intern())
        .asSubclass(Extractor.class)
        .getConstructor();
  }

  @Override
  public synchronized Extractor[] createExtractors() {
    // Passes an empty URI and an empty header map to the two-argument form.
    return createExtractors(Uri.EMPTY, new HashMap<>());
  }

  @Override
  public synchronized Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    // The capacity is only a hint; case 8 adds two extractors, so the list can grow past it.
    List<Extractor> extractors = new ArrayList<>(DEFAULT_EXTRACTOR_ORDER.length);

    int inferredHeadFormat = FileTypes.fromHeaders(responseHeaders);
    // -1 means no format could be inferred, and nothing is added for it.
    if (inferredHeadFormat != -1) addExtractor(inferredHeadFormat, extractors);

    int inferredTailFormat = FileTypes.fromUri(uri);
    // Skipped when it matches the header result so the same type is not added twice.
    if (inferredTailFormat != -1 && inferredTailFormat != inferredHeadFormat)
      addExtractor(
        inferredTailFormat,
        extractors
      );

    // Example: headers give MP4 and the URI gives MP3, so the list starts with the MP4 pair, then
    // MP3, then the remaining default order without those two.
    for (int extractor : DEFAULT_EXTRACTOR_ORDER)
      if (extractor != inferredHeadFormat && extractor != inferredTailFormat)
        addExtractor(
          extractor,
          extractors
        );

    return extractors.toArray(new Extractor[extractors.size()]);
  }

  /**
   * Ids with no case, including 13, fall to default and add nothing, while case 8 adds two, so the
   * output is not one extractor per id.
   */
  public final void addExtractor(
      int extractor,
      List<Extractor> extractors
  ) {
    switch (extractor) {
      case 0:
        extractors.add(new Ac3Extractor());
        break;
      case 1:
        extractors.add(new Ac4Extractor());
        break;
      case 2:
        // Example: adtsFlags 4 with both options on gives 4 | 1 | 2 = 7.
        extractors.add(new AdtsExtractor(adtsFlags
                | (constantBitrateSeeking ? 1 : 0)
                | (seekable ? 2 : 0)));
        break;
      case 3:
        extractors.add(new AmrExtractor(amrFlags
                | (constantBitrateSeeking ? 1 : 0)
                | (seekable ? 2 : 0)));
        break;
      case 4:
        // Reflection unboxes the Integer to match the int constructor. A null result means the
        // class or its availability check said no, and the break ensures only one of the two
        // extractors is added.
        Extractor created = primaryLoader.newInstance(extensionFlags);
        if (created != null) {
          extractors.add(created);
          break;
        }
        extractors.add(new BuiltInExtractor(extensionFlags));
        break;
      case 5:
        extractors.add(new FlvExtractor());
        break;
      case 6:
        extractors.add(new MatroskaExtractor(matroskaFlags));
        break;
      case 7:
        extractors.add(new Mp3Extractor(maxSize
                | (constantBitrateSeeking ? 1 : 0)
                | (seekable ? 2 : 0)));
        break;
      case 8:
        // Both MP4 variants are registered under one type, with the fragmented one first in the
        // list.
        extractors.add(new FragmentedMp4Extractor(fragmentedMp4Flags));
        extractors.add(new Mp4Extractor(mp4Flags));
        break;
      case 9:
        extractors.add(new OggExtractor());
        break;
      case 10:
        extractors.add(new PsExtractor());
        break;
      case 11:
        // Each TsExtractor gets its own TimestampAdjuster starting at 0.
        extractors.add(new TsExtractor(mode, new TimestampAdjuster(0L),
            new DefaultTsPayloadReaderFactory(numFrames, formats), bitrate));
        break;
      case 12:
        extractors.add(new WavExtractor());
        break;
      case 14:
        extractors.add(new JpegExtractor());
        break;
      case 15:
        // Unlike case 4 there is no built-in substitute, so nothing is added when the class is
        // absent.
        Extractor fallback = fallbackLoader.newInstance();
        if (fallback != null) extractors.add(fallback);
        break;
      case 16:
        extractors.add(new AviExtractor());
        break;
      default:
        break;
    }
  }

  @CanIgnoreReturnValue
  public synchronized DefaultExtractorsFactory setSeekable(boolean seekable) {
    this.seekable = seekable;
    return this;
  }

  @CanIgnoreReturnValue
  public synchronized DefaultExtractorsFactory setConstantBitrateSeeking(boolean constantBitrateSeeking) {
    this.constantBitrateSeeking = constantBitrateSeeking;
    return this;
  }

  @CanIgnoreReturnValue
  public synchronized DefaultExtractorsFactory setMaxSize(int maxSize) {
    this.maxSize = maxSize;
    return this;
  }

  /** Lazily loads an extractor {@link Constructor}, remembering when its class is missing. */
  public static final class LazyConstructor {

    /**
     * LazyConstructor handles a ClassNotFoundException from load differently from every other
     * exception.
     */
    public interface ConstructorLoader {
      Constructor<? extends Extractor> load()
          throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
          InvocationTargetException;
    }

    public final ConstructorLoader loader;
    /**
     * Once set by getConstructor, later calls skip the loader entirely.
     */
    public final AtomicBoolean loadFailed;
    public Constructor<? extends Extractor> cachedConstructor;

    public LazyConstructor(ConstructorLoader loader) {
      this.loader = loader;
      this.loadFailed = new AtomicBoolean(false);
    }

    /**
     * Returns null when no constructor is available; any failure while constructing is wrapped in
     * IllegalStateException.
     */
    public Extractor newInstance(Object... constructorParams) {
      Constructor<? extends Extractor> constructor = getConstructor();
      if (constructor == null) {
        return null;
      }
      try {
        return constructor.newInstance(constructorParams);
      } catch (Exception e) {
        throw new IllegalStateException(Hdbf8abc0._se_v1("").intern(), e);
      }
    }

    public final Constructor<? extends Extractor> getConstructor() {
      // Locking on loadFailed stops concurrent callers from loading or flagging failure at the
      // same time.
      synchronized (loadFailed) {
        if (!loadFailed.get()) {
          try {
            return loader.load();
          } catch (ClassNotFoundException e) {
            // A missing class is treated as absence rather than an error, and is remembered.
            loadFailed.set(true);
          } catch (Exception e) {
            // Something went wrong attempting to load the constructor.
            throw new RuntimeException(Hdbf8abc0._se_v1("").intern(), e);
          }
        }
        // Reached only after a ClassNotFoundException, now or on an earlier call.
        return cachedConstructor;
      }
    }
  }
}
