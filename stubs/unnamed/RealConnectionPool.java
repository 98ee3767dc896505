// Stand-in for the obfuscated HTTP client's pool internals (outside code): okhttp's pool does the pooling.
package unnamed;

public final class RealConnectionPool {
    public final okhttp3.ConnectionPool pool = new okhttp3.ConnectionPool();
}
