// Stand-in for the outside, obfuscated transcoder library channel type (no registry serves it): what a pipeline step hands on to the next.
package unnamed;

public interface Channel {
    Type SURFACE = Type.SURFACE;

    enum Type {
        NONE,
        SURFACE
    }
}
