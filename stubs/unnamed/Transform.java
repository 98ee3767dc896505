// Stand-in for the outside, obfuscated transcoder library transform step (no registry serves it): changes a sample on its way through a pipeline.
package unnamed;

public abstract class Transform<S, O> {
    public abstract TransformStep<S> transform(TransformStep.Input<S> input, boolean outputWillChange);
}
