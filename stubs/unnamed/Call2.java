// Stand-in for the obfuscated HTTP client's call (outside code), over okhttp's Call.
package unnamed;

import java.io.IOException;

public final class Call2 {
    public final okhttp3.Call delegate;

    public Call2(okhttp3.Call delegate) {
        this.delegate = delegate;
    }

    public okhttp3.Response execute() throws IOException {
        return delegate.execute();
    }
}
