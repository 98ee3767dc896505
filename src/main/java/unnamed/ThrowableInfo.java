/*
 * Wraps a Throwable for a formatter, exposing its class name, message, stack frames, suppressed
 * throwables and cause, with new wrapper objects created on each call. getCause returns null both
 * when there is no cause and when the throwable names itself as its cause, so a walk down the
 * cause chain cannot loop on that self-reference.
 */
package unnamed;

/** A throwable as the formatter reads it. */
public final class ThrowableInfo {
    public final Throwable throwable;

    public ThrowableInfo(Throwable throwable) {
        this.throwable = throwable;
    }

    public String getClassName() {
        return throwable.getClass().getName();
    }

    public String getMessage() {
        return throwable.getMessage();
    }

    public StackFrameInfo[] getStackFrames() {
        // One StackFrameInfo per element, in the same order, so frames[0] is the innermost frame.
        StackTraceElement[] trace = throwable.getStackTrace();
        StackFrameInfo[] frames = new StackFrameInfo[trace.length];
        for (int i = 0; i < trace.length; i++) {
            frames[i] = new StackFrameInfo(trace[i]);
        }
        return frames;
    }

    public ThrowableInfo[] getSuppressed() {
        Throwable[] suppressed = throwable.getSuppressed();
        ThrowableInfo[] infos = new ThrowableInfo[suppressed.length];
        for (int i = 0; i < suppressed.length; i++) {
            infos[i] = new ThrowableInfo(suppressed[i]);
        }
        return infos;
    }

    /** The cause, or null when there is none. */
    public ThrowableInfo getCause() {
        Throwable cause = throwable.getCause();
        return cause == null || cause == throwable ? null : new ThrowableInfo(cause);
    }
}
