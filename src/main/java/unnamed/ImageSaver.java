/*
 * Compresses a bitmap obtained from BitmapSource into JPEG bytes. It either returns the bytes over
 * a Flutter MethodChannel result, or writes them to a file in the app's external files directory
 * and returns the file's path. On success both paths recycle the bitmap after compressing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import apkmanager.stringen.v1.Hdbf8abc0;

import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;


public final class ImageSaver {
    public final BitmapSource decoder;

    public ImageSaver(String filePath) {
        this.decoder = new BitmapSource(filePath);
    }

    public final void sendJpegBytes(String filePath, int tileSize, long rowIndex, MethodChannel.Result result) throws IOException {
        Bitmap image = this.decoder.getBitmap(filePath, rowIndex, result);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // tileSize is passed as the JPEG quality, which Bitmap.compress expects in the range 0 to
        // 100.
        image.compress(Bitmap.CompressFormat.JPEG, tileSize, stream);
        byte[] imageBytes = stream.toByteArray();
        image.recycle();
        // The bytes are converted to a list for the channel reply.
        result.success(CollectionsUtil.toList(ArraysUtil.asList(imageBytes)));
    }

    public final void saveJpegToFile(Context context, String filePath, int tileSize, long rowIndex, MethodChannel.Result result) throws IOException {
        Bitmap image = this.decoder.getBitmap(filePath, rowIndex, result);
        File outputDir = context.getExternalFilesDir(Hdbf8abc0._se_v1("").intern());
        // getExternalFilesDir can return null when storage is unavailable, and mkdirs is skipped
        // then.
        if (outputDir != null && !outputDir.exists()) {
            outputDir.mkdirs();
        }
        String str = filePath;
        // For "/data/pics/cat.png" this yields "/cat", keeping the slash. A path lacking '/' or
        // '.', or with its last '.' before its last '/', throws StringIndexOutOfBoundsException.
        String substring = str.substring(str.lastIndexOf('/'), str.lastIndexOf('.'));
        File imageFile = new File(outputDir, substring + Hdbf8abc0._se_v1("").intern());
        this.decoder.prepareFile(imageFile);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, tileSize, stream);
        byte[] imageBytes = stream.toByteArray();
        try {
            // createNewFile returns false without error when the file already exists.
            imageFile.createNewFile();
            FileUtil.writeBytes(imageFile, imageBytes);
        } catch (IOException e) {
            e.printStackTrace();
            // The error is reported on the channel before rethrowing, so the caller must not reply
            // again.
            result.error("saveFailed", "Can't write " + imageFile, null);
            throw e;
        }
        image.recycle();
        result.success(imageFile.getAbsolutePath());
    }
}
