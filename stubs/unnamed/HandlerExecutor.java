// Stand-in for the outside, obfuscated CameraX camera state executor (an AAR, not on the class path): runs camera work on a scheduler and keeps the cameras it serves.
package unnamed;

import androidx.camera.core.BaseCamera;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class HandlerExecutor {
    public final int maxCameras;
    public final Executor scheduler;
    public final List<BaseCamera> cameras = new ArrayList<>();

    public HandlerExecutor(int maxCameras, Executor scheduler) {
        this.maxCameras = maxCameras;
        this.scheduler = scheduler;
    }

    public Executor getScheduler() {
        return scheduler;
    }

    public void register(BaseCamera camera) {
        cameras.add(camera);
    }
}
