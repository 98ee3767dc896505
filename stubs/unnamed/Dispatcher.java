// Stand-in for the obfuscated HTTP client's call dispatcher (outside code); okhttp's own dispatcher runs the calls.
package unnamed;

public final class Dispatcher {
    public final okhttp3.Dispatcher delegate = new okhttp3.Dispatcher();
}
