// Stand-in for the outside, obfuscated CameraX camera info (an AAR, not on the class path): keeps the camera ids whose lens faces the given way.
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraX;
import androidx.camera.core.i0;

import java.util.LinkedHashSet;
import java.util.Set;

public final class CameraInfoImpl implements i0 {
    public final CameraManager cameraManager;
    public final CameraX.LensFacing lensFacing;

    public CameraInfoImpl(CameraManager cameraManager, CameraX.LensFacing lensFacing) {
        this.cameraManager = cameraManager;
        this.lensFacing = lensFacing;
    }

    @Override
    public Set<String> a(Set<String> cameraIds) throws CameraInfoUnavailableException {
        int wanted = lensFacing == CameraX.LensFacing.FRONT ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        Set<String> result = new LinkedHashSet<>();
        for (String cameraId : cameraIds) {
            try {
                Integer facing = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == wanted) {
                    result.add(cameraId);
                }
            } catch (CameraAccessException | IllegalArgumentException e) {
                throw new CameraInfoUnavailableException(cameraId, e);
            }
        }
        return result;
    }
}
