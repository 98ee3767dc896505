package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;

/** Takes a video's frame as a bitmap. */
public final class BitmapSource {
    public final String path;

    public BitmapSource(String path) {
        this.path = path;
    }

    /** The frame nearest the time in milliseconds; a failure is answered as an error and thrown. */
    public Bitmap getBitmap(String filePath, long timeMs, MethodChannel.Result result) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(filePath != null ? filePath : path);
            frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (RuntimeException e) {
            // not a readable video: answered below
        } finally {
            retriever.release();
        }
        if (frame == null) {
            result.error("frameUnavailable", "No frame at " + timeMs + " ms in " + filePath, null);
            throw new IOException("No frame at " + timeMs + " ms in " + filePath);
        }
        return frame;
    }

    /** Makes way for a new file: its folder is created and an old file of that name removed. */
    public void prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
    }
}
