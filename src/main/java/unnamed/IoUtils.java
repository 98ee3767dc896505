/*
 * Null-tolerant cleanup helpers: closing and deleting never throw, and failures are only logged
 * through android.util.Log.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    public static void closeOutput(final OutputStream output) {
        closeQuietly(output);
    }

    public static void closeInput(final InputStream input) {
        closeQuietly(input);
    }

    /**
     * Close failures are swallowed after an error log, so callers can use this in finally blocks
     * without hiding an earlier exception.
     */
    public static void closeQuietly(final Closeable closeIt) {
        if (closeIt != null) {
            try {
                closeIt.close();
            } catch (IOException ignored) {
                Log.e(Hdbf8abc0._se_v1("").intern(),
                        Hdbf8abc0._se_v1("").intern());
            }
        }
    }

    public static void deleteFile(final File file) {
        if (file == null) {
            return;
        }
        // A file that does not exist counts as done; only an existing file that fails to delete is
        // logged.
        if (file.exists() && !file.delete()) {
            Log.e(Hdbf8abc0._se_v1("").intern(),
                    Hdbf8abc0._se_v1("").intern());
        }
    }
}
