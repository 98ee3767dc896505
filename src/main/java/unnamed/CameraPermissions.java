/*
 * requestPermissions answers at once when a request is already running or the permission is
 * already held. Otherwise it registers a listener with the host and starts the system request
 * under REQUEST_CODE. The listener answers when the result for that code arrives and clears
 * ongoing, so a new request can start.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/** Asks for the camera permission once at a time and answers with an error code, or none when granted. */
public final class CameraPermissions {
    public static final int REQUEST_CODE = 9796;

    public boolean ongoing;

    public void requestPermissions(Activity activity, PermissionCallback permissionCallback, ResultCallback callback) {
        if (ongoing) {
            callback.onResult("permissionRequestOngoing", "A camera permission request is already running");
            return;
        }
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(null, null);
            return;
        }
        ongoing = true;
        permissionCallback.addListener((requestCode, permissions, grantResults) -> {
            // Returning false marks results for other request codes as not handled here.
            if (requestCode != REQUEST_CODE) {
                return false;
            }
            ongoing = false;
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                callback.onResult("cameraPermission", "The camera permission was denied");
            } else {
                callback.onResult(null, null);
            }
            return true;
        });
        activity.requestPermissions(new String[] {Manifest.permission.CAMERA}, REQUEST_CODE);
    }

    /** The host's hook that hands each permission result to the added listeners. */
    public interface PermissionCallback {
        void addListener(PermissionsResultListener listener);
    }

    public interface PermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public interface ResultCallback {
        void onResult(String errorCode, String errorDescription);
    }
}
