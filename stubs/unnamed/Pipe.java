// Stand-in for the outside, obfuscated transcoder library pipeline step (no registry serves it): takes input of one channel and hands output on to another.
package unnamed;

public interface Pipe<I, IC extends Channel, O, OC extends Channel> {
    Channel.Type getType();

    void configure(OC next);

    TransformStep<O> decodeFrame(TransformStep.Input<I> input, boolean last);

    void release();

    default void setOutputChannel(OC out) {
    }

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static <OC extends Channel> void configure(Pipe<?, ?, ?, OC> pipe, OC next) {
            pipe.setOutputChannel(next);
        }

        public static void release(Pipe<?, ?, ?, ?> pipe) {
        }
    }
}
