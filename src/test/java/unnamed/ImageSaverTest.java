/*
 * Runs ImageSaver under Robolectric against one video frame, a 4×4 bitmap that the shadow metadata
 * retriever returns for VIDEO at 1,500,000 µs. Each test requests that frame with the time 1500;
 * the missing-frame test uses 99, which matches no registered frame. Every reply the saver gives
 * through the shared Result is appended to answers, so a test reads replies in call order:
 * successes as their values, errors and unimplemented calls as fixed strings. The first test sends
 * the JPEG bytes, then saves the same frame to a file and compares the two. The other tests expect
 * exactly one error reply followed by an IOException.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {
    private static final String VIDEO = "/videos/clip.mp4";
    /**
     * Replies in arrival order; in the first test index 0 holds the byte reply and index 1 the
     * saved path.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Keeps success values as they are and turns error and notImplemented into fixed strings, so a
     * whole reply list can be compared at once.
     */
    private final MethodChannel.Result result = new MethodChannel.Result() {
        @Override
        public void success(Object value) {
            answers.add(value);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            answers.add("error");
        }

        @Override
        public void notImplemented() {
            answers.add("not implemented");
        }
    };

    @Test
    public void frameIsAnsweredAsJpegBytesAndSavedAsAFile() throws IOException {
        ShadowMediaMetadataRetriever.addFrame(VIDEO, 1_500_000L, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Context context = RuntimeEnvironment.getApplication();
        ImageSaver saver = new ImageSaver(VIDEO);

        saver.sendJpegBytes(VIDEO, 80, 1500, result);
        // The bytes arrive as a list of boxed Byte values, not a byte[], so the test checks the
        // type of the first element.
        List<?> bytes = (List<?>) answers.get(0);
        assertFalse(bytes.isEmpty());
        assertTrue(bytes.get(0) instanceof Byte);

        saver.saveJpegToFile(context, VIDEO, 80, 1500, result);
        // the file is named from the last '/' up to the last '.'; its hidden extension is empty
        File saved = new File(context.getExternalFilesDir(""), "clip");
        // The second reply is the absolute path of the written file.
        assertEquals(saved.getAbsolutePath(), answers.get(1));
        // Unboxes the list into a byte[]; if it equals the file content, both calls encoded the
        // same frame at quality 80.
        byte[] expected = new byte[bytes.size()];
        for (int i = 0; i < expected.length; i++) {
            expected[i] = (Byte) bytes.get(i);
        }
        assertArrayEquals(expected, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void fileThatCanNotBeWrittenIsAnsweredAsAnError() throws IOException {
        ShadowMediaMetadataRetriever.addFrame(VIDEO, 1_500_000L, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Context context = RuntimeEnvironment.getApplication();
        // a folder that holds a file stands where the image is to be written
        File blocked = new File(context.getExternalFilesDir(""), "clip");
        // mkdirs plus a child file make the target path a non-empty directory, so writing a file
        // at that path fails.
        blocked.mkdirs();
        new File(blocked, "kept").createNewFile();
        try {
            new ImageSaver(VIDEO).saveJpegToFile(context, VIDEO, 80, 1500, result);
            fail();
        } catch (IOException expected) {
            // The error reply is sent before the IOException escapes, and it is the only reply.
            assertEquals(List.of("error"), answers);
        }
    }

    @Test
    public void missingFrameIsAnsweredAsAnError() {
        try {
            new ImageSaver(VIDEO).sendJpegBytes(VIDEO, 80, 99, result);
            fail();
        } catch (IOException expected) {
            assertEquals(List.of("error"), answers);
        }
    }
}
