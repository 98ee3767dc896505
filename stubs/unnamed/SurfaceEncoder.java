// Stand-in for the outside, obfuscated transcoder library surface renderer (no registry serves it): draws frames into a window surface at a presentation time.
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

public final class SurfaceEncoder {
    public final EglCore eglCore;
    public final Surface surface;
    public final boolean releaseSurface;
    public EGLSurface eglSurface;
    public long presentationTimeNs;
    public int renderedFrames;

    public SurfaceEncoder(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
    }

    public void start() {
        eglSurface = EGL14.eglCreateWindowSurface(eglCore.display, null, surface, new int[] {EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(eglCore.display, eglSurface, eglSurface, eglCore.context);
    }

    public void seekTo(long presentationTimeNs) {
        this.presentationTimeNs = presentationTimeNs;
    }

    public void render() {
        EGLExt.eglPresentationTimeANDROID(eglCore.display, eglSurface, presentationTimeNs);
        EGL14.eglSwapBuffers(eglCore.display, eglSurface);
        renderedFrames++;
    }

    public void stop() {
        EGL14.eglDestroySurface(eglCore.display, eglSurface);
        if (releaseSurface) {
            surface.release();
        }
    }
}
