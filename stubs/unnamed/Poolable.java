// Stand-in for the outside, obfuscated Glide pool element (an AAR, not on the class path): an object that goes back to its pool.
package unnamed;

public interface Poolable {
    void offer();
}
