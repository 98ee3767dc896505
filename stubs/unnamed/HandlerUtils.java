// Stand-in for the outside, obfuscated CameraX handler helpers (an AAR, not on the class path): an executor that posts to a handler.
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerUtils {
    private HandlerUtils() {
    }

    public static Executor toScheduledExecutor(Handler handler) {
        return command -> {
            if (!handler.post(command)) {
                throw new RejectedExecutionException(String.valueOf(handler));
            }
        };
    }
}
