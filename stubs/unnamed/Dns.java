// Stand-in for the obfuscated HTTP client's name resolver (outside code); DEFAULT asks the system.
package unnamed;

public class Dns {
    public static final Dns DEFAULT = new Dns();
}
