// Stand-in for the obfuscated HTTP client's response cache (outside code); none is set by default.
package unnamed;

public class ResponseCache {
}
