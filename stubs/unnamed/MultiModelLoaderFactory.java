// Stand-in for the outside, obfuscated Glide loader registry (an AAR, not on the class path): the registry handed to loader factories.
package unnamed;

public final class MultiModelLoaderFactory {
}
