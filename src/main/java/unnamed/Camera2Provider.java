/*
 * Builds camera info objects and Camera instances from the system CameraManager, all tied to one
 * shared background thread. The static block starts cameraThread and creates cameraHandler on its
 * looper before any instance exists, so the constructor's executor and every Camera made by d use
 * that handler; d also registers each Camera with the executor.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.camera.camera2.impl.Camera;
import androidx.camera.core.BaseCamera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraX;
import androidx.camera.core.i0;
import androidx.camera.core.j;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Camera2Provider implements j {
    public static final HandlerThread cameraThread = new HandlerThread(Hdbf8abc0._se_v1("").intern());
    public static final Handler cameraHandler;
    public final CameraManager cameraManager;
    public final HandlerExecutor executor;

    public Camera2Provider(Context context) {
        this.cameraManager = (CameraManager) context.getSystemService(Hdbf8abc0._se_v1("").intern());
        this.executor = new HandlerExecutor(1,
                HandlerUtils.toScheduledExecutor(cameraHandler));
    }

    public i0 a(CameraX.LensFacing lensFacing) {
        return new CameraInfoImpl(this.cameraManager, lensFacing);
    }

    public String b(CameraX.LensFacing lensFacing) throws CameraInfoUnavailableException {
        // Hands the full id set from c to the info object made for lensFacing and takes the first
        // id of the returned set, or null when that set is empty.
        Set<String> cameraIds = this.a(lensFacing).a(this.c());

        String value;
        if (!cameraIds.isEmpty()) {
            value = cameraIds.iterator().next();
        } else {
            value = null;
        }

        return value;
    }

    public Set<String> c() throws CameraInfoUnavailableException {
        List<String> cameraIdList;
        try {
            // A CameraAccessException is rethrown as CameraInfoUnavailableException with the
            // original as its cause.
            cameraIdList = Arrays.asList(this.cameraManager.getCameraIdList());
        } catch (CameraAccessException e) {
            throw new CameraInfoUnavailableException(Hdbf8abc0._se_v1("").intern(), e);
        }

        // The LinkedHashSet keeps the manager's id order while dropping any repeated id.
        LinkedHashSet<String> result = new LinkedHashSet<>();

        for (String cameraId : cameraIdList) {
            result.add(cameraId);
        }

        return result;
    }

    public BaseCamera d(String cameraId) {
        Camera camera = new Camera(this.cameraManager,
                cameraId, this.executor.getScheduler(), cameraHandler);
        this.executor.register(camera);
        return camera;
    }

    static {
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
    }
}
