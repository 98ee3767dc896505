/*
 * Turns a content or file Uri into a filesystem path string. resolvePath tells document Uris apart
 * by comparing their authority with fixed strings, then maps each one either to a storage path or
 * to a content-provider query through getDataColumn, and it also handles two plain schemes. When
 * no path comes out, getPath copies the Uri's bytes into a temp file in the app cache, and copy
 * does the stream transfer.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Moves data in 4096-byte chunks until read returns -1, then flushes. Neither stream is closed
     * here; closing stays with the caller.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    /**
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the queried column in the first row, or null.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {

        Cursor cursor = null;
        final String column = Hdbf8abc0._se_v1("").intern();
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // Only the first row is read, and a null or empty cursor gives null.
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks the
            // column.
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            // The cursor is closed on every path, including the early return with a value.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public static String copyToTempFile(Context context, Uri uri) {
        File file = null;
        InputStream in = null;
        OutputStream out = null;
        boolean copied = false;
        boolean success = false;

        try {
            in = context.getContentResolver().openInputStream(uri);

            // createTempFile takes the two fixed strings as prefix and suffix and generates a
            // unique name in the cache directory.
            file = File.createTempFile(Hdbf8abc0._se_v1("").intern(), Hdbf8abc0._se_v1("").intern(), context.getCacheDir());
            out = new FileOutputStream(file);

            // openInputStream can return null, in which case nothing is copied and the method ends
            // with null.
            if (in != null) {
                copy(in, out);
                copied = true;
            }
        } catch (IOException e) {
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
            try {
                if (out != null)
                    out.close();
                // the copy only counts once the output was closed without error
                success = copied;
            } catch (IOException e) {
            }
        }
        // A path is returned only when the copy finished and the output stream closed without
        // IOException; any failure yields null.
        return success ? file.getPath() : null;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return Hdbf8abc0._se_v1("").intern().equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return Hdbf8abc0._se_v1("").intern().equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return Hdbf8abc0._se_v1("").intern().equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return Hdbf8abc0._se_v1("").intern().equals(uri.getAuthority());
    }

    @SuppressLint("NewApi")
    public final String resolvePath(Context ctx, Uri uri) {
        String path = null;

        // Document Uris are dispatched by authority, and a document from any other provider falls
        // through to return null.
        if (DocumentsContract.isDocumentUri(ctx, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(Hdbf8abc0._se_v1("").intern());
                // The document id is split on a fixed separator. split[0] picks the storage or
                // media type, and split[1] is the rest, used as a relative path or row id. An id
                // without the separator leaves no split[1], so indexing it throws
                // ArrayIndexOutOfBoundsException.
                final String type = split[0];

                if (Hdbf8abc0._se_v1("").intern().equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + Hdbf8abc0._se_v1("").intern() + split[1];
                }
            }
            else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                if (!TextUtils.isEmpty(id)) {
                    try {
                        // The download id is parsed as a long and appended to a fixed base Uri. A
                        // non-numeric id makes the method return null without querying.
                        final Uri contentUri = ContentUris.withAppendedId(Uri.parse(Hdbf8abc0._se_v1("").intern()), Long.valueOf(id));
                        return getDataColumn(ctx, contentUri, null, null);
                    } catch (final NumberFormatException e) {
                        return null;
                    }
                }
            }
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(Hdbf8abc0._se_v1("").intern());
                final String type = split[0];

                Uri contentUri = null;
                if (Hdbf8abc0._se_v1("").intern().equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (Hdbf8abc0._se_v1("").intern().equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (Hdbf8abc0._se_v1("").intern().equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String selection = Hdbf8abc0._se_v1("").intern();
                final String[] selectionArgs = new String[]{
                        split[1]
                };

                // The row id after the separator is passed as a selection argument rather than
                // inlined into the selection string.
                return getDataColumn(ctx, contentUri, selection, selectionArgs);
            }
        }
        else if (Hdbf8abc0._se_v1("").intern().equalsIgnoreCase(uri.getScheme())) {
            // For this authority the last path segment itself is returned, and no query is made.
            if (isGooglePhotosUri(uri))
                return uri.getLastPathSegment();

            return getDataColumn(ctx, uri, null, null);
        }
        else if (Hdbf8abc0._se_v1("").intern().equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return path;
    }

    public String getPath(Context ctx, Uri uri) {
        // A resolved path wins, and only a null result triggers the temp-file copy, so the
        // returned path may point into the cache.
        String path = resolvePath(ctx, uri);
        if (path == null) {
            path = copyToTempFile(ctx, uri);
        }

        return path;
    }
}
