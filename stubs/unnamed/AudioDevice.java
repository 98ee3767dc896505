// Stand-in for the outside, obfuscated audio-switch library device type (no registry serves it): the kinds of audio output device, each with a name.
package unnamed;

public abstract class AudioDevice {
    public final String name;

    protected AudioDevice(String name) {
        this.name = name == null ? getClass().getSimpleName() : name;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && name.equals(((AudioDevice) other).name);
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class WiredHeadsetDevice extends AudioDevice {
        public WiredHeadsetDevice(String name) {
            super(name);
        }
    }

    public static final class EarpieceDevice extends AudioDevice {
        public EarpieceDevice(String name) {
            super(name);
        }

        public EarpieceDevice(String name, int defaults, ConstructorMarker marker) {
            this((defaults & 1) != 0 ? null : name);
        }
    }

    public static final class BluetoothDevice extends AudioDevice {
        public BluetoothDevice(String name) {
            super(name);
        }
    }

    public static final class SpeakerphoneDevice extends AudioDevice {
        public SpeakerphoneDevice(String name) {
            super(name);
        }
    }
}
