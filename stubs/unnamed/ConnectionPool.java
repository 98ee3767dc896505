// Stand-in for the obfuscated HTTP client's connection pool (outside code), over okhttp's pool.
package unnamed;

public final class ConnectionPool {
    public final RealConnectionPool delegate = new RealConnectionPool();
}
