/*
 * Implements Glide's ImageHeaderParser so that type detection always answers UNKNOWN and only
 * orientation is read. The ByteBuffer overload wraps its buffer as a stream and delegates to the
 * stream overload, which asks an ExifReader for the orientation.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class OrientationParser implements ImageHeaderParser {

  @Override
  public ImageHeaderParser.ImageType getType(ByteBuffer bytebuffer) {
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  @Override
  public ImageHeaderParser.ImageType getType(InputStream inputstream) {
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  @Override
  public int getOrientation(InputStream is, ArrayPool arrayPool) throws IOException {
    final int result = new ExifReader(is).findOrientation(StringDecoder._se_v1("").intern(), 1);

    // A result of 0 is reported as -1
    return result == 0 ? -1 : result;
  }

  @Override
  public int getOrientation(ByteBuffer bytebuffer, ArrayPool arrayPool)
      throws IOException {
    // Wrapping keeps a single orientation path, so the zero-to-minus-one mapping applies here too.
    return getOrientation(ByteBufferInputStreams.wrap(bytebuffer), arrayPool);
  }
}
