// Stand-in for the outside, obfuscated Glide model loader factory (an AAR, not on the class path): builds a model loader.
package unnamed;

public interface ModelLoaderFactory<M, D> {
    ModelLoader<M, D> build(MultiModelLoaderFactory multiFactory);
}
