// Stand-in for the outside, obfuscated transcoder library frame result (no registry serves it): the marker for one rendered frame.
package unnamed;

public final class FrameResult {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private static final FrameResult FRAME = new FrameResult();

        public FrameResult frame() {
            return FRAME;
        }
    }
}
