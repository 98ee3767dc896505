/*
 * Holds a GL shader object's type and handle; constructing from source text compiles it through
 * the shared COMPANION, and delete releases the handle. GL calls act on the calling thread's
 * current context.
 */
package unnamed;

import android.opengl.GLES20;
import android.os.Trace;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.Objects;

public final class Shader {
    public final int type;
    public final int handle;

    public final int getHandle() {
        return this.handle;
    }

    public final void delete() {
        GLES20.glDeleteShader(GlUtils.toNative(this.handle));
    }

    public Shader(int type, String source) {
        // A null source fails here, before any GL shader object is created.
        this(type, Companion.compile(COMPANION, type, Objects.requireNonNull(source, Hdbf8abc0._se_v1("").intern())));
    }

    public Shader(int type, int handle) {
        this.type = type;
        this.handle = handle;
    }

    public static final class Companion {

        public static final int compile(Companion companion, int type, String source) {
            return companion.compileShader(type, source);
        }

        /**
         * Compiles an OpenGL shader
         */
        public final int compileShader(int type, String source) {
            int sh = GlUtils.toNative(GLES20.glCreateShader(GlUtils.toNative(type)));
            Integer boxedType = type;
            // The trace section covers only setting the source, compiling and reading the status.
            Trace.beginSection(Preconditions.format(Hdbf8abc0._se_v1("").intern(), boxedType));

            // Add source code to shader
            GLES20.glShaderSource( sh, source );

            // Compile shader
            GLES20.glCompileShader( sh );

            // Get Compilation status
            int[] status = new int[1];
            GLES20.glGetShaderiv(sh, GlConstants.compileStatus(), status, 0);
            // Ending the section before the status check keeps it closed on the failure path,
            // which throws.
            Trace.endSection();

            // A zero status means compilation failed: the message carries the type, info log and
            // source, and the shader is deleted before throwing so the object is not left behind.
            if (status[0] == 0) {

                // Report the compile log and delete the failed shader
                String error = Hdbf8abc0._se_v1("").intern() + type + Hdbf8abc0._se_v1("").intern()
                        + GLES20.glGetShaderInfoLog(sh) + Hdbf8abc0._se_v1("").intern() + source;
                GLES20.glDeleteShader(sh);
                throw new RuntimeException(error);
            }
            return sh;
        }
      public Companion() {
      }

      public Companion(ConstructorMarker marker) {
         this();
      }
    }

    public static final Companion COMPANION = (new Shader.Companion((ConstructorMarker)null));
}
