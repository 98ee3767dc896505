/*
 * Extends the Twilio audio switch with handling for removed and activated devices, working through
 * the object returned by f(). On removal, it updates the device collection from i() and may add an
 * earpiece. On activation, it toggles speakerphone and Bluetooth SCO to match the device type. The
 * constructors chain: the boolean one builds a ToggleableLogger and passes mask 240, and the
 * masked one resolves missing dependencies in defaults. Those dependencies pass through a private
 * constructor to the full one, which null-checks them and calls the superclass.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import com.twilio.audioswitch.AbstractAudioSwitch;

import java.util.List;
import java.util.Objects;

public final class ManagedAudioSwitch extends AbstractAudioSwitch {
    @Override
    public void a(AudioDevice audioDevice) {
        Preconditions.checkNotNullParameter(audioDevice, StringDecoder._se_v1("").intern());
        DebugLogger2 logger = k();
        String message = StringDecoder._se_v1("").intern() + audioDevice + "";
        logger.d(StringDecoder._se_v1("").intern(), message);
        // z is true only if the device was actually in the collection returned by i().
        boolean z = i().remove(audioDevice);
        // If the removed device is the one n() returns, C is called with null.
        if (Preconditions.areEqual(n(), audioDevice)) {
            C(null);
        }
        // A removed wired headset falls back to the earpiece when the device has one
        if (audioDevice instanceof AudioDevice.WiredHeadsetDevice && f().checkSystemFeature()) {
            // The flag becomes true if either the removal or the earpiece addition changed the
            // collection. Removing an unlisted headset while an earpiece is already present leaves
            // it false.
            if (i().add(new AudioDevice.EarpieceDevice(null, 1, null)) || z) {
                z = true;
            } else {
                z = false;
            }
        }
        AbstractAudioSwitch.s(this, z, null, 2, null);
    }

    @Override
    public void p(AudioDevice audioDevice) {
        Preconditions.checkNotNullParameter(audioDevice, StringDecoder._se_v1("").intern());
        DebugLogger2 logger = k();
        String message = StringDecoder._se_v1("").intern() + audioDevice + "";
        logger.d(StringDecoder._se_v1("").intern(), message);
        // Speakerphone is turned off before SCO starts, and SCO is stopped before speaker turns
        // on, so the two routes are never enabled together. Device types other than these four
        // change nothing.
        if (audioDevice instanceof AudioDevice.BluetoothDevice) {
            f().setSpeakerphoneOn(false);
            f().setBluetoothScoOn(true);
        } else if ((audioDevice instanceof AudioDevice.EarpieceDevice) || (audioDevice instanceof AudioDevice.WiredHeadsetDevice)) {
            f().setSpeakerphoneOn(false);
            f().setBluetoothScoOn(false);
        } else if (audioDevice instanceof AudioDevice.SpeakerphoneDevice) {
            f().setBluetoothScoOn(false);
            f().setSpeakerphoneOn(true);
        }
    }

    @Override
    public void q() {
        k().d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // SCO is stopped only when m() returns a Bluetooth device; other devices need no teardown
        // here.
        if (m() instanceof AudioDevice.BluetoothDevice) {
            f().setBluetoothScoOn(false);
        }
    }

    public ManagedAudioSwitch(Context context, boolean z, AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener, List<? extends Class<? extends AudioDevice>> list) {
        // 240 sets bits 16, 32, 64 and 128, so defaults builds the AudioManager, focus helper,
        // Handler and DeviceEnumerator. The null checks run after this delegation because Java
        // requires this(...) to come first.
        this(context, onAudioFocusChangeListener, new ToggleableLogger(z), list, null, null, null, null, 240, null);
        Preconditions.checkNotNullParameter(context, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(onAudioFocusChangeListener, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(list, StringDecoder._se_v1("").intern());
    }

    public ManagedAudioSwitch(Context context, AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener, DebugLogger2 debugLogger, List<? extends Class<? extends AudioDevice>> list, AudioManager audioManager, AudioFocusHelper audioFocusHelper, Handler handler, DeviceEnumerator deviceEnumerator) {
        // The superclass receives the device enumerator, logger, device list and focus helper,
        // along with false and mask 8 for its own options.
        super(context, onAudioFocusChangeListener, deviceEnumerator, false, debugLogger, list, audioFocusHelper, 8, null);
        Preconditions.checkNotNullParameter(context, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(onAudioFocusChangeListener, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(debugLogger, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(list, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(audioManager, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(audioFocusHelper, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(handler, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(deviceEnumerator, StringDecoder._se_v1("").intern());
    }

    public ManagedAudioSwitch(Context context, AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener, DebugLogger2 debugLogger, List list, AudioManager audioManager, AudioFocusHelper audioFocusHelper, Handler handler, DeviceEnumerator deviceEnumerator, int i, ConstructorMarker constructorMarker) {
        // Java allows no statements before this(...), so defaults resolves the optional arguments
        // inside the call expression and the private constructor unpacks them.
        this(context, onAudioFocusChangeListener, debugLogger, list, defaults(context, onAudioFocusChangeListener, debugLogger, audioManager, audioFocusHelper, handler, deviceEnumerator, i));
    }

    private ManagedAudioSwitch(Context context, AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener, DebugLogger2 debugLogger, List list, Object[] resolved) {
        // Indices 0 to 3 must match the order in which defaults builds its array.
        this(context, onAudioFocusChangeListener, debugLogger, list, (AudioManager) resolved[0], (AudioFocusHelper) resolved[1], (Handler) resolved[2], (DeviceEnumerator) resolved[3]);
    }

    private static Object[] defaults(Context context, AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener, DebugLogger2 debugLogger, AudioManager audioManager, AudioFocusHelper audioFocusHelper, Handler handler, DeviceEnumerator deviceEnumerator, int i) {
        AudioManager resolvedAudioManager;
        // The bits are resolved in this order because later defaults use earlier results: the
        // focus helper and enumerator use the resolved AudioManager, and the enumerator also uses
        // the resolved Handler.
        if ((i & 16) != 0) {
            Object systemService = context.getSystemService(StringDecoder._se_v1("").intern());
            // A missing system service throws NullPointerException here rather than passing null
            // into the cast.
            Objects.requireNonNull(systemService, StringDecoder._se_v1("").intern());
            resolvedAudioManager = (AudioManager) systemService;
        } else {
            resolvedAudioManager = audioManager;
        }
        // Mask 24 makes the helper create its own VersionProvider and AudioFocusRequestFactory.
        AudioFocusHelper resolvedFocusHelper = (i & 32) != 0 ? new AudioFocusHelper(context, debugLogger, resolvedAudioManager, null, null, onAudioFocusChangeListener, 24, null) : audioFocusHelper;
        Handler resolvedHandler;
        if ((i & 64) != 0) {
            // The default Handler posts to the main thread's looper.
            resolvedHandler = new Handler(Looper.getMainLooper());
        } else {
            resolvedHandler = handler;
        }
        return new Object[] {resolvedAudioManager, resolvedFocusHelper, resolvedHandler, (i & 128) != 0 ? new SystemDeviceEnumerator(resolvedAudioManager, resolvedHandler) : deviceEnumerator};
    }
}
