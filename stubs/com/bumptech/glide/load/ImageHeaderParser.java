// Stand-in for the outside Glide ImageHeaderParser (an AAR, not on the class path; its array pool type is obfuscated into unnamed): reads an image's type and EXIF orientation.
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.ArrayPool;

public interface ImageHeaderParser {
    ImageType getType(ByteBuffer buffer) throws IOException;

    ImageType getType(InputStream inputStream) throws IOException;

    int getOrientation(InputStream inputStream, ArrayPool arrayPool) throws IOException;

    int getOrientation(ByteBuffer buffer, ArrayPool arrayPool) throws IOException;

    enum ImageType {
        UNKNOWN
    }
}
