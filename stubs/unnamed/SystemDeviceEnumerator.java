// Stand-in for the outside, obfuscated audio-switch library system device listener (no registry serves it): a plain listener over the audio manager and a handler.
package unnamed;

import android.media.AudioManager;
import android.os.Handler;

public final class SystemDeviceEnumerator implements DeviceEnumerator {
    public final AudioManager audioManager;
    public final Handler handler;

    public SystemDeviceEnumerator(AudioManager audioManager, Handler handler) {
        this.audioManager = audioManager;
        this.handler = handler;
    }
}
