/*
 * Flutter method-channel handler for a camera scanner. The constructor registers it on a fixed
 * channel name. onMethodCall maps each incoming method name to one of eight actions and forwards
 * it to the current RScanCamera. One action releases any existing camera, asks for camera
 * permission and, once permission is granted, creates a surface texture and a new RScanCamera in
 * startScan. The other actions use scanCamera only when it is non-null and still reply to the
 * caller when it is null. Camera access failures become channel errors with a fixed code.
 */
package unnamed;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.rhyme.r_scan.RScanCamera.RScanCamera;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

public class ScanChannelHandler implements MethodChannel.MethodCallHandler {

    public final Activity activity;
    public final BinaryMessenger messenger;
    public final CameraPermissions permissions;
    public final CameraPermissions.PermissionCallback permissionCallback;
    public final TextureRegistry textureRegistry;
    /**
     * Null until the first startScan and replaced on each later one. Every action that uses it
     * checks for null first.
     */
    public RScanCamera scanCamera;

    public ScanChannelHandler(
                              Activity activity,
                              BinaryMessenger messenger,
                              CameraPermissions cameraPermissions,
                              CameraPermissions.PermissionCallback permissionCallback,
                              TextureRegistry textureRegistry) {
        this.activity = activity;
        this.messenger = messenger;
        this.permissions = cameraPermissions;
        this.permissionCallback = permissionCallback;
        this.textureRegistry = textureRegistry;


        // Registration happens in the constructor, so calls can arrive as soon as construction
        // returns.
        new MethodChannel(messenger, Hdbf8abc0._se_v1("").intern()).setMethodCallHandler(this);
    }

    /**
     * A null error code counts as success and starts the scan; otherwise the code and description
     * go back as a channel error with no details.
     */
    private void handlePermissionResult(MethodCall call, MethodChannel.Result result, String errorCode, String errorDescription) {
        if (errorCode == null) {
            try {
                startScan(call, result);
            } catch (Exception e) {
                handleError(e, result);
            }
        } else {
            result.error(errorCode, errorDescription, null);
        }
    }

    public final void handleError(Exception e, MethodChannel.Result result) {
        // Only CameraAccessException is answered, with a fixed code and the exception message. Any
        // other exception is cast to RuntimeException and rethrown, so the result is not answered
        // on that path.
        if (e instanceof CameraAccessException) {
            result.error(Hdbf8abc0._se_v1("").intern(), e.getMessage(), null);
            return;
        }
        throw (RuntimeException) e;
    }

    /**
     * Both arguments are read as strings and stay null when the caller leaves them out.
     */
    public final void startScan(MethodCall call, MethodChannel.Result result) throws CameraAccessException {
        String lensFacing = call.argument(Hdbf8abc0._se_v1("").intern());
        String resolution = call.argument(Hdbf8abc0._se_v1("").intern());

        // Each start creates a new surface texture, and its id ties the event sender to that
        // texture.
        TextureRegistry.SurfaceTextureEntry entry = textureRegistry.createSurfaceTexture();
        TextureEventSender textureEventSender = new TextureEventSender(messenger, entry.id());

        scanCamera = new RScanCamera(activity, entry, textureEventSender, lensFacing, resolution);
        // The result is handed to the new camera instead of being answered here.
        scanCamera.x(result);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        // Channel method names are matched by hash first, then by value.
        int action = -1;
        // Any name that matches no case leaves action at -1, which reaches notImplemented below.
        // The equals check stops a different name with the same hash from being accepted.
        switch (method.hashCode()) {
            case -2129330689:
                if (method.equals(Hdbf8abc0._se_v1("").intern())) {
                    action = 0;
                }
                break;
            case -2037208347:
                if (method.equals(Hdbf8abc0._se_v1("").intern())) {
                    action = 1;
                }
                break;
            case -1157064963:
                if (method.equals(Hdbf8abc0._se_v1("").intern())) {
                    action = 2;
                }
                break;
            case -896368766:
                if (method.equals(Hdbf8abc0._se_v1("").intern())) {
                    action = 3;
                }
                break;
            case 391927665:
                if (method.equals(Hdbf8abc0._se_v1("").intern())) {
                    action = 4;
                }
                break;
            case 871091088:
                if (method.equals(Hdbf8abc0._se_v1("").intern())) {
                    action = 5;
                }
                break;
            case 1671767583:
                if (method.equals(Hdbf8abc0._se_v1("").intern())) {
                    action = 6;
                }
                break;
            case 1714778527:
                if (method.equals(Hdbf8abc0._se_v1("").intern())) {
                    action = 7;
                }
                break;
            default:
                break;
        }
        switch (action) {
            case 0:
                if (scanCamera != null) {
                    scanCamera.B();
                }
                // Replies null whether or not a camera exists.
                result.success(null);
                break;
            case 1:
                try {
                    // Calls the static helper with the activity; any exception goes through
                    // handleError.
                    result.success(com.rhyme.r_scan.RScanCamera.a.b(activity));
                } catch (Exception e) {
                    handleError(e, result);
                }
                break;
            case 2:
                if (scanCamera != null) {
                    result.success(scanCamera.w());
                } else {
                    //默认关闭
                    result.success(false);
                }
                break;
            case 3:
                // Only Boolean.TRUE counts as true, so a missing or null argument turns the flash
                // off.
                Boolean isFlash = (Boolean) call.argument(Hdbf8abc0._se_v1("").intern());

                if (scanCamera != null) {
                    scanCamera.y(isFlash == Boolean.TRUE);
                    result.success(true);
                } else {
                    // Replies true even when there is no camera to act on.
                    result.success(true);
                }

                break;
            case 4:
                Boolean isScan = (Boolean) call.argument(Hdbf8abc0._se_v1("").intern());

                if (scanCamera != null) {
                    try {
                        // A CameraAccessException here is printed and swallowed, and the caller
                        // still gets true.
                        scanCamera.u(isScan == Boolean.TRUE);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                    result.success(true);
                } else {
                    result.success(true);
                }
                break;
            case 5:
                if (scanCamera != null) {
                    // Any existing camera's q runs first. The reply is deferred to the permission
                    // callback, whose lambda captures this call and result.
                    scanCamera.q();
                }
                permissions.requestPermissions(
                        activity,
                        permissionCallback,
                        (errorCode, errorDescription) -> handlePermissionResult(call, result, errorCode, errorDescription));
                break;
            case 6:
                if (scanCamera != null) {
                    scanCamera.t();
                }
                // Replies null with or without a camera.
                result.success(null);
                break;
            case 7:
                if (scanCamera != null) {
                    scanCamera.C();
                }
                // Replies null with or without a camera.
                result.success(null);
                break;
            default:
                // Reached for action -1, meaning an unknown method name.
                result.notImplemented();

                break;
        }
    }
}
