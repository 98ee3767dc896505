// Stand-in for the obfuscated HTTP client's request (outside code), over okhttp's Request.
package unnamed;

public final class Request2 {
    public final okhttp3.Request delegate;

    public Request2(okhttp3.Request delegate) {
        this.delegate = delegate;
    }
}
