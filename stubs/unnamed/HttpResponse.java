// Stand-in for the obfuscated HTTP client's response (outside code): its status code and exchange.
package unnamed;

public final class HttpResponse {
    public Exchange exchange;

    public static final class Builder {
        public int code = -1;
        public Exchange exchange;

        public void initExchange(Exchange exchange) {
            this.exchange = exchange;
        }
    }
}
