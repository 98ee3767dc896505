// Stand-in for the outside, obfuscated transcoder library GL constants (no registry serves it): the platform's GL enum values.
package unnamed;

import android.opengl.GLES20;

public final class GlConstants {
    private GlConstants() {
    }

    public static int compileStatus() {
        return GLES20.GL_COMPILE_STATUS;
    }
}
