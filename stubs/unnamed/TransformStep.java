// Stand-in for the outside, obfuscated transcoder library step state (no registry serves it): a value passed on through a pipeline, or bypassing it.
package unnamed;

public class TransformStep<T> {
    public static class Input<T> extends TransformStep<T> {
        public final T value;

        public Input(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }

        public T getSample() {
            return value;
        }
    }

    public static class Bypass<T> extends Input<T> {
        public Bypass(T value) {
            super(value);
        }
    }
}
