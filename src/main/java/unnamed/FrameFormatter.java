package unnamed;

/** Writes a stack frame as text for the throwable formatter. */
public class FrameFormatter {
    /** The frame, with its source position unless the address is omitted. */
    public String formatFrame(StackTraceElement frame, boolean useExactJar, boolean omitAddr) {
        return omitAddr ? describeFrame(frame) : frame.toString();
    }

    /** The frame's class and method. */
    public String describeFrame(StackTraceElement frame) {
        return frame.getClassName() + '.' + frame.getMethodName();
    }

    /** The frame's source position. */
    public String formatExtra(StackTraceElement frame) {
        return "(" + frame.getFileName() + ':' + frame.getLineNumber() + ')';
    }
}
