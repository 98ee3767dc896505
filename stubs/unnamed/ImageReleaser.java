// Stand-in for the outside, obfuscated CameraX image releaser (an AAR, not on the class path): the type of a holder that releases captured images.
package unnamed;

public interface ImageReleaser {
}
