/*
 * Wraps one EGLContext as a value: equals and hashCode depend only on the held context, so two
 * holders of the same context compare equal and can replace each other as map keys or set members.
 */
package unnamed;

import android.opengl.EGLContext;

import apkmanager.stringen.v1.Hdbf8abc0;

/**
 * Value holder for an EGL context.
 */
public final class EglContextHolder {

    public final EGLContext eglContext;

    public EglContextHolder(EGLContext eglContext) {

        this.eglContext = eglContext;
    }

    /**
     * Returns the EGL context.
     */
    public final EGLContext getEglContext() {
        return eglContext;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (!(o instanceof EglContextHolder)) {
            return false;
        }
        EglContextHolder eglContextHolder = (EglContextHolder) o;

        if (!Preconditions.areEqual(eglContext, eglContextHolder.eglContext)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {

        EGLContext eGLContext = eglContext;
        // A null context hashes to 0 instead of throwing, so a holder of no context can still go
        // into hash-based collections.
        return eGLContext == null ? 0 : eGLContext.hashCode();
    }

    @Override
    public String toString() {

        // Java string concatenation prints a null context as "null", so this cannot fail on an
        // empty holder.
        return Hdbf8abc0._se_v1("").intern() + eglContext + "";
    }
}
