// Stand-in for the outside, obfuscated Glide load options (an AAR, not on the class path): the options of one load.
package unnamed;

public final class Options {
}
