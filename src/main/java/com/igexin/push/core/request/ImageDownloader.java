/*
 * Downloads an image with GET and saves it as a PNG in CoreState.imageCacheDir. The saved path is
 * written into the ActionConfig field chosen by kind: 2 for tag and 8 for extra. The response
 * bytes are decoded to a Bitmap, compressed to a file, and the callback is then told whether
 * decoding worked. An HTTP failure reports onDownloadFailed. An exception inside onSuccess is
 * swallowed without any callback.
 */
package com.igexin.push.core.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.CoreState;
import com.igexin.push.core.data.ActionConfig;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.net.http.HttpTaskData;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageDownloader extends HttpTaskData {
    public static final int KIND_TAG_IMAGE = 2;
    public static final int KIND_EXTRA_IMAGE = 8;
    /**
     * Returned by getTypeCode to identify this request type.
     */
    public static final int TYPE_CODE = 65557;
    private static final String EMPTY_TEXT = "";
    private BaseActionBean bean;
    private ImageDownloadCallback callback;
    private String fileName;
    /**
     * Chooses which ActionConfig field receives the saved path: KIND_TAG_IMAGE (2) or
     * KIND_EXTRA_IMAGE (8).
     */
    private int kind;
    private String tag;

    public ImageDownloader(String url, String fileName, String tag, BaseActionBean bean, int kind, ImageDownloadCallback callback) {
        super(url);
        this.bean = bean;
        this.tag = tag;
        this.kind = kind;
        this.callback = callback;
        this.fileName = fileName;
        // Marks the request as a GET.
        this.isPost = false;
    }

    private void setResultPath(String path) {
        switch (this.kind) {
            case 2:
                ((ActionConfig) this.bean).tag = path;
                return;
            case 8:
                ((ActionConfig) this.bean).extra = path;
                return;
            default:
                return;
        }
    }

    private static void ensureDirectory() {
        File dir = new File(CoreState.imageCacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public final int getTypeCode() {
        return TYPE_CODE;
    }

    @Override
    public final void onSuccess(byte[] data) {
        // Cleared up front so that an exception part-way through leaves the flag false.
        this.succeeded = false;
        try {
            // Two decoded substrings are removed from the name before it becomes part of the path.
            this.fileName = this.fileName.replace(StringDecoder._se_v1(EMPTY_TEXT).intern(), EMPTY_TEXT).replace(StringDecoder._se_v1(EMPTY_TEXT).intern(), EMPTY_TEXT);
            File dir = new File(CoreState.imageCacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The path is directory plus cleaned name plus a decoded suffix. No separator is
            // added, so imageCacheDir must already end with one for the file to land inside it.
            String path = new StringBuilder().append(CoreState.imageCacheDir).append(this.fileName).append(StringDecoder._se_v1(EMPTY_TEXT).intern()).toString();
            // The file is opened before decoding, so it exists even when the bytes turn out not to
            // be an image.
            FileOutputStream fos = new FileOutputStream(path);
            // decodeByteArray returns null for undecodable data. A null data array throws here and
            // is swallowed, so no callback runs.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                bitmap.recycle();
                // For kinds 2 and 8, the bean must be an ActionConfig or the cast throws. Any
                // other kind still counts as success but stores no path.
                switch (this.kind) {
                    case 2:
                        ((ActionConfig) this.bean).tag = path;
                        break;
                    case 8:
                        ((ActionConfig) this.bean).extra = path;
                        break;
                }
                this.succeeded = true;
            } else {
                fos.close();
                this.succeeded = false;
            }
            // A null callback is allowed; the download still happens and simply reports to no one.
            if (this.callback != null) {
                if (this.succeeded) {
                    this.callback.onDownloadSuccess(this.bean);
                } else {
                    new Exception(StringDecoder._se_v1(EMPTY_TEXT).intern());
                    this.callback.onDownloadFailed();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        if (this.callback != null) {
            this.callback.onDownloadFailed();
        }
    }
}
