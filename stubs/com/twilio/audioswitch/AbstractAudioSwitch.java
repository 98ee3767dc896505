// Stand-in for the outside, obfuscated audio-switch library base class (no registry serves it): keeps the available devices in preference order, the user's choice and the active device, and routes to the device it selects.
package com.twilio.audioswitch;

import android.content.Context;
import android.media.AudioManager;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import unnamed.AudioDevice;
import unnamed.AudioFocusHelper;
import unnamed.ClassOrderComparator;
import unnamed.ConstructorMarker;
import unnamed.DebugLogger2;
import unnamed.DeviceEnumerator;

public abstract class AbstractAudioSwitch {
    public final Context context;
    public final AudioManager.OnAudioFocusChangeListener focusChangeListener;
    public final DeviceEnumerator deviceEnumerator;
    public final boolean loggingEnabled;
    public final DebugLogger2 logger;
    public final Set<AudioDevice> availableDevices;
    public final AudioFocusHelper audioFocusHelper;
    public AudioDevice userSelectedDevice;
    public AudioDevice selectedDevice;

    public AbstractAudioSwitch(Context context, AudioManager.OnAudioFocusChangeListener focusChangeListener, DeviceEnumerator deviceEnumerator, boolean loggingEnabled, DebugLogger2 logger, List<? extends Class<? extends AudioDevice>> preferredDevices, AudioFocusHelper audioFocusHelper, int defaults, ConstructorMarker marker) {
        this.context = context;
        this.focusChangeListener = focusChangeListener;
        this.deviceEnumerator = deviceEnumerator;
        this.loggingEnabled = (defaults & 8) == 0 && loggingEnabled;
        this.logger = logger;
        this.availableDevices = new TreeSet<>(new ClassOrderComparator(preferredDevices));
        this.audioFocusHelper = audioFocusHelper;
    }

    /** A device went away. */
    public abstract void a(AudioDevice audioDevice);

    /** Routes audio to the device. */
    public abstract void p(AudioDevice audioDevice);

    /** Stops routing audio to the active device. */
    public abstract void q();

    public DebugLogger2 k() {
        return logger;
    }

    public Set<AudioDevice> i() {
        return availableDevices;
    }

    public AudioDevice n() {
        return userSelectedDevice;
    }

    public AudioDevice m() {
        return selectedDevice;
    }

    public void C(AudioDevice audioDevice) {
        userSelectedDevice = audioDevice;
    }

    public AudioFocusHelper f() {
        return audioFocusHelper;
    }

    /** Selects the user's device while it is available, else the most preferred one, and routes to it. */
    public void r(boolean devicesChanged, AudioDevice bluetoothDevice) {
        AudioDevice next = userSelectedDevice != null && availableDevices.contains(userSelectedDevice) ? userSelectedDevice
                : availableDevices.isEmpty() ? null : availableDevices.iterator().next();
        if (devicesChanged || next != selectedDevice) {
            selectedDevice = next;
            if (next != null) {
                p(next);
            }
        }
    }

    public static void s(AbstractAudioSwitch audioSwitch, boolean devicesChanged, AudioDevice bluetoothDevice, int defaults, Object marker) {
        audioSwitch.r((defaults & 1) == 0 && devicesChanged, (defaults & 2) == 0 ? bluetoothDevice : null);
    }
}
