// Stand-in for the outside, obfuscated Glide model loader (an AAR, not on the class path): turns a model into a data fetcher with a cache key.
package unnamed;

public interface ModelLoader<M, D> {
    LoadData<D> buildLoadData(M model, int width, int height, Options options);

    boolean handles(M model);

    class LoadData<D> {
        public final ObjectKey sourceKey;
        public final DataFetcher<D> fetcher;

        public LoadData(ObjectKey sourceKey, DataFetcher<D> fetcher) {
            this.sourceKey = sourceKey;
            this.fetcher = fetcher;
        }
    }
}
