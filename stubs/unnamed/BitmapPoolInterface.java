// Stand-in for the outside, obfuscated Glide bitmap pool strategy (an AAR, not on the class path): how a pool keys, stores and finds bitmaps.
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPoolInterface {
    void put(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap removeLast();

    String getKey(int width, int height, Bitmap.Config config);

    String getBitmapKey(Bitmap bitmap);

    int getSize(Bitmap bitmap);
}
