// Stand-in for the r_scan plugin's scanner camera (outside code; obfuscated member names): a plain camera that
// keeps its preview, flash and scan state and reports scan state changes to the texture's event sender.
package com.rhyme.r_scan.RScanCamera;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

import unnamed.TextureEventSender;

public final class RScanCamera {
    private final TextureRegistry.SurfaceTextureEntry textureEntry;
    private final TextureEventSender eventSender;
    public final String lensFacing;
    public final String resolution;
    public boolean open;
    public boolean paused;
    public boolean flash;
    public boolean scanning;

    public RScanCamera(Activity activity, TextureRegistry.SurfaceTextureEntry textureEntry, TextureEventSender eventSender,
            String lensFacing, String resolution) {
        this.textureEntry = textureEntry;
        this.eventSender = eventSender;
        this.lensFacing = lensFacing;
        this.resolution = resolution;
    }

    /** Opens the camera on the texture and answers the texture id. */
    public void x(MethodChannel.Result result) {
        open = true;
        scanning = true;
        Map<String, Object> reply = new HashMap<>();
        reply.put("textureId", textureEntry.id());
        result.success(reply);
    }

    /** Releases the camera. */
    public void B() {
        open = false;
        scanning = false;
    }

    /** Whether the flash is on. */
    public boolean w() {
        return flash;
    }

    public void y(boolean on) {
        flash = on;
    }

    /** Turns scanning on or off. */
    public void u(boolean on) throws CameraAccessException {
        if (!open) {
            throw new CameraAccessException(CameraAccessException.CAMERA_DISCONNECTED);
        }
        scanning = on;
        eventSender.send(on);
    }

    /** Closes the camera before it is opened again. */
    public void q() {
        open = false;
    }

    public void t() {
        paused = true;
    }

    public void C() {
        paused = false;
    }
}
