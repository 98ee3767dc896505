// Stand-in for the outside, obfuscated Glide array pool (an AAR, not on the class path): the type of a pool of byte arrays.
package unnamed;

public interface ArrayPool {
}
