// Stand-in for the obfuscated HTTP client's exchange (outside code): one request and its response on a connection.
package unnamed;

public final class Exchange {
}
