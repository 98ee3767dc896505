/*
 * Tests BitmapPool reuse and eviction, FileByteBufferLoader loading a file into a ByteBuffer, and
 * OrientationParser on a JPEG produced by Bitmap.compress. Pool lookups return an exact match or
 * reconfigure a larger bitmap of the same config, and removeLast evicts from the least recently
 * used size group first. The loader reports data or failures through a recording callback.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagePoolTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void poolReusesBitmapsBySizeAndConfig() {
        BitmapPool pool = new BitmapPool();
        Bitmap large = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Bitmap exact = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        pool.put(large);
        pool.put(exact);

        // The 40 by 40 bitmap is an exact match; no RGB_565 bitmap was added, so that request
        // gives null.
        assertSame(exact, pool.get(40, 40, Bitmap.Config.ARGB_8888));
        assertNull(pool.get(20, 20, Bitmap.Config.RGB_565));
        // The 100 by 100 bitmap is returned for 50 by 50 and now reports width 50; with both
        // bitmaps taken, the next request gives null.
        Bitmap reused = pool.get(50, 50, Bitmap.Config.ARGB_8888);
        assertSame(large, reused);
        assertEquals(50, reused.getWidth());
        assertNull(pool.get(50, 50, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void removeLastTakesFromTheLeastRecentlyUsedGroup() {
        BitmapPool pool = new BitmapPool();
        Bitmap old = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Bitmap recent = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        pool.put(old);
        pool.put(recent);
        pool.put(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        // The 20 by 20 request takes the last 20 by 20 put and makes that size group the most
        // recently used.
        pool.get(20, 20, Bitmap.Config.ARGB_8888);

        // The 10 by 10 group is now the least recently used, so old goes first, then the remaining
        // 20 by 20, then null once empty.
        assertSame(old, pool.removeLast());
        assertSame(recent, pool.removeLast());
        assertNull(pool.removeLast());
    }

    /**
     * Records whichever callback fires, so the test can read the data or the error afterwards.
     */
    private static final class Result implements DataFetcher.DataCallback<ByteBuffer> {
        ByteBuffer data;
        Exception error;

        @Override
        public void onDataReady(ByteBuffer data) {
            this.data = data;
        }

        @Override
        public void onLoadFailed(Exception e) {
            error = e;
        }
    }

    @Test
    public void fileLoadsIntoByteBufferOrFails() throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), "pixels".getBytes(StandardCharsets.US_ASCII));
        // A loader from the factory maps a File to a ByteBuffer holding the file's bytes.
        ModelLoader<File, ByteBuffer> loader = new FileByteBufferLoader.Factory().build(new MultiModelLoaderFactory());
        Result result = new Result();
        ModelLoader.LoadData<ByteBuffer> loadData = loader.buildLoadData(file, 1, 1, new Options());
        loadData.fetcher.loadData(Priority.NORMAL, result);
        byte[] read = new byte[result.data.remaining()];
        result.data.get(read);
        assertEquals("pixels", new String(read, StandardCharsets.US_ASCII));
        // The source key is an ObjectKey of the file itself.
        assertEquals(new ObjectKey(file), loadData.sourceKey);

        Result missing = new Result();
        // A file that does not exist reaches onLoadFailed with an IOException.
        loader.buildLoadData(new File(folder.getRoot(), "none"), 1, 1, new Options()).fetcher.loadData(Priority.NORMAL, missing);
        assertTrue(missing.error instanceof IOException);
    }

    @Test
    public void orientationIsTheExifDefaultForTheHiddenTag() throws IOException {
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        OrientationParser parser = new OrientationParser();
        // 1 is EXIF's normal orientation, and both the stream and the buffer overloads give it for
        // this JPEG.
        assertEquals(1, parser.getOrientation(new ByteArrayInputStream(jpeg.toByteArray()), null));
        assertEquals(1, parser.getOrientation(ByteBuffer.wrap(jpeg.toByteArray()), null));
    }
}
