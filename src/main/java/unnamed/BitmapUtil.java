/*
 * A live bitmap's size comes from its allocation, which can exceed its pixel data when the bitmap
 * is reused; a planned size is width times height times bytes per pixel.
 */
package unnamed;

import android.graphics.Bitmap;

/** Byte sizes of bitmaps. */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static int getBitmapByteSize(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalStateException(String.valueOf(bitmap));
        }
        return bitmap.getAllocationByteCount();
    }

    public static int computeByteSize(int width, int height, Bitmap.Config config) {
        // A 100 by 50 bitmap in RGB_565 gives 100 * 50 * 2 = 10000; a null config counts as 4
        // bytes per pixel.
        return width * height * bytesPerPixel(config);
    }

    private static int bytesPerPixel(Bitmap.Config config) {
        if (config == null) {
            return 4;
        }
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            // Any other config, such as ARGB_8888 or HARDWARE, counts as 4 bytes per pixel.
            default:
                return 4;
        }
    }

    public static boolean bothNullOrEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
