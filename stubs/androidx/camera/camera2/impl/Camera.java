// Stand-in for the outside, obfuscated CameraX Camera2 camera (an AAR, not on the class path): a plain camera that keeps its id, manager and threads.
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraManager;
import android.os.Handler;

import androidx.camera.core.BaseCamera;

import java.util.concurrent.Executor;

public final class Camera implements BaseCamera {
    public final CameraManager cameraManager;
    public final String cameraId;
    public final Executor executor;
    public final Handler handler;

    public Camera(CameraManager cameraManager, String cameraId, Executor executor, Handler handler) {
        this.cameraManager = cameraManager;
        this.cameraId = cameraId;
        this.executor = executor;
        this.handler = handler;
    }
}
