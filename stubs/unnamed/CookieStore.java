// Stand-in for the obfuscated HTTP client's cookie jar (outside code); DEFAULT keeps no cookies.
package unnamed;

public class CookieStore {
    public static final CookieStore DEFAULT = new CookieStore();
}
