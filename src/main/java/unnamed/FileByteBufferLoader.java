/*
 * Lets a loader framework read any File into a ByteBuffer: buildLoadData keys the load on the file
 * itself and gives a FileFetcher the file, whose loadData reads it and reports the buffer or the
 * IOException to the callback. Factory just builds a fresh loader each time.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FileByteBufferLoader implements ModelLoader<File, ByteBuffer> {

    @Override
    public ModelLoader.LoadData<ByteBuffer> buildLoadData(File file, int width, int height, Options options) {
        return new ModelLoader.LoadData<>(new ObjectKey(file), new FileFetcher(file));
    }

    @Override
    public boolean handles(File file) {
        // Accepts every file; a missing or unreadable file shows up later as a load failure, not
        // here.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<File, ByteBuffer> {
        @Override
        public ModelLoader<File, ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
            return new FileByteBufferLoader();
        }
    }

    public static final class FileFetcher implements DataFetcher<ByteBuffer> {
        public final File file;

        public FileFetcher(File file) {
            this.file = file;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super ByteBuffer> callback) {
            try {
                // The read happens synchronously on the calling thread, so cancel has nothing to
                // stop and cleanup nothing to release.
                ByteBuffer result = ByteBufferInputStreams.toByteBuffer(file);
                callback.onDataReady(result);
            } catch (IOException e) {
                String tag = Hdbf8abc0._se_v1("").intern();
                // Logging is gated on the tag's DEBUG level, but the failure is passed to
                // onLoadFailed either way.
                if (Log.isLoggable(tag, Log.DEBUG)) {
                    Log.d(tag,
                            Hdbf8abc0._se_v1("").intern(), e);
                }
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}
