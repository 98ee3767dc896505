// Stand-in for the obfuscated HTTP client's route address (outside code): where a connection may be reused.
package unnamed;

import java.util.Objects;

public final class RouteAddress {
    public final int port;
    public final String scheme;

    public RouteAddress(String scheme, int port) {
        this.scheme = scheme;
        this.port = port;
    }

    public boolean matchesNonHost(RouteAddress other) {
        return port == other.port && Objects.equals(scheme, other.scheme);
    }
}
