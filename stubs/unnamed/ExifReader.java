// Stand-in for the outside, obfuscated Glide EXIF reader (an AAR, not on the class path): reads an integer EXIF attribute with the platform's ExifInterface.
package unnamed;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public final class ExifReader {
    public final InputStream inputStream;

    public ExifReader(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public int findOrientation(String tag, int defaultValue) throws IOException {
        return new ExifInterface(inputStream).getAttributeInt(tag, defaultValue);
    }
}
