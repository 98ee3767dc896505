// Stand-in for the obfuscated HTTP client's internal-access hook (outside code): members the client's parts reach through it.
package unnamed;

import javax.annotation.Nullable;
import javax.net.ssl.SSLSocket;

public abstract class InternalAccess {
    public static InternalAccess instance;

    public abstract void addHeaderLine(HeaderBlock.Builder builder, String line);

    public abstract void addHeader(HeaderBlock.Builder builder, String name, String value);

    public abstract void applyConnectionSpec(TlsConnectionSpec spec, SSLSocket socket, boolean fallback);

    public abstract int code(HttpResponse.Builder builder);

    public abstract boolean addressesMatch(RouteAddress first, RouteAddress second);

    @Nullable
    public abstract Exchange exchange(HttpResponse response);

    public abstract void initExchange(HttpResponse.Builder builder, Exchange exchange);

    public abstract RealConnectionPool realConnectionPool(ConnectionPool pool);
}
