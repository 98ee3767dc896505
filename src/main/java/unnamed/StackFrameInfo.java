package unnamed;

/** One frame of a throwable's stack. */
public final class StackFrameInfo {
    public final StackTraceElement element;

    public StackFrameInfo(StackTraceElement element) {
        this.element = element;
    }

    public StackTraceElement getStackTraceElement() {
        return element;
    }
}
