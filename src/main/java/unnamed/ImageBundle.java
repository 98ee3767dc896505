/*
 * Hands out one future per expected integer id and completes it when an object tagged with that id
 * is delivered, keeping each delivered object so it can be closed later. One lock guards the maps,
 * the list and the closed flag. reset closes delivered objects and builds fresh futures for the
 * same ids, while closeAll closes them and ends further use.
 */
package unnamed;

import android.util.SparseArray;

import androidx.camera.core.d0;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.ArrayList;
import java.util.List;

public final class ImageBundle implements ImageReleaser {
    public final Object lock = new Object();
    public final SparseArray<CallbackToFutureAdapter.Completer<d0>> completers = new SparseArray<>();
    public final SparseArray<ListenableFuture<d0>> futures = new SparseArray<>();
    public final List<d0> images = new ArrayList<>();
    public final List<Integer> ids;
    public boolean closed = false;

    public ImageBundle(List<Integer> imageIdList) {
        this.ids = imageIdList;
        initFutures();
    }

    public void deliverImage(d0 image) {
        synchronized (lock) {
            if (closed) return;
            // The id comes from the tag on image.H(). A missing tag or an unknown id throws
            // IllegalArgumentException, and deliveries after closeAll are silently dropped. A
            // repeated id is kept for closing, but its future keeps the first value.
            Integer tag = (Integer) image.H().getTag();
            if (tag == null) {
                throw new IllegalArgumentException(Hdbf8abc0._se_v1("").intern());
            }
            CallbackToFutureAdapter.Completer<d0> completer = completers.get(tag.intValue());
            if (completer == null) {
                throw new IllegalArgumentException(Hdbf8abc0._se_v1("").intern() + tag);
            }
            images.add(image);
            completer.set(image);
        }
    }

    public void closeAll() {
        synchronized (lock) {
            if (closed) return;
            for (d0 img : images) {
                img.close();
            }
            images.clear();
            futures.clear();
            completers.clear();
            closed = true;
        }
    }

    public ListenableFuture<d0> getFuture(int id) {
        synchronized (lock) {
            if (closed) {
                // Lookups after closeAll throw, unlike the other methods, which return quietly
                // once closed.
                throw new IllegalStateException(Hdbf8abc0._se_v1("").intern());
            }
            ListenableFuture<d0> future = futures.get(id);
            if (future == null) {
                throw new IllegalArgumentException(Hdbf8abc0._se_v1("").intern() + id);
            }
            return future;
        }
    }

    /** Closes the delivered images and creates new futures. */
    public void reset() {
        synchronized (lock) {
            if (closed) return;
            for (d0 img : images) {
                img.close();
            }
            images.clear();
            futures.clear();
            completers.clear();
            initFutures();
        }
    }

    public final void initFutures() {
        synchronized (lock) {
            for (int id : ids) {
                // getFuture calls attachCompleter at once, so each completer is stored before
                // futures.put runs. The lock is reentrant, so taking it again inside does not
                // block.
                ListenableFuture<d0> future = CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<d0>() {
                    @Override
                    public Object attachCompleter(CallbackToFutureAdapter.Completer<d0> completer) {
                        synchronized (lock) {
                            completers.put(id, completer);
                        }
                        // The returned string only labels the future in its toString output.
                        return Hdbf8abc0._se_v1("").intern() + id + Hdbf8abc0._se_v1("").intern();
                    }
                });
                futures.put(id, future);
            }
        }
    }
}
