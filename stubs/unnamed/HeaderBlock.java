// Stand-in for the obfuscated HTTP client's header list (outside code), over okhttp's Headers.
package unnamed;

public final class HeaderBlock {
    public static final class Builder {
        public final okhttp3.Headers.Builder delegate = new okhttp3.Headers.Builder();

        public Builder addLine(String line) {
            delegate.add(line);
            return this;
        }

        public Builder addPair(String name, String value) {
            delegate.add(name, value);
            return this;
        }
    }
}
