// Stand-in for the obfuscated HTTP client's authenticator (outside code); DEFAULT answers no challenge.
package unnamed;

public class Authenticator {
    public static final Authenticator DEFAULT = new Authenticator();
}
