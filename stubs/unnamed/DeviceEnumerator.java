// Stand-in for the outside, obfuscated audio-switch library device listener type (no registry serves it): what reports plugged and unplugged devices.
package unnamed;

public interface DeviceEnumerator {
}
