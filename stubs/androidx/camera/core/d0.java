// Stand-in for the outside, obfuscated CameraX image proxy (an AAR, not on the class path): a captured image with its tagged info.
package androidx.camera.core;

public interface d0 extends AutoCloseable {
    ImageInfo H();

    @Override
    void close();

    interface ImageInfo {
        Object getTag();
    }
}
