/*
 * Tests ManagedAudioSwitch against a Robolectric AudioManager: which device it reports and whether
 * speakerphone is on after the headset goes. Also tests AudioFocusHelper saving and restoring
 * mode, mute and focus, and ClassOrderComparator ordering devices by a list of classes. The audio
 * service is reached through a ContextWrapper that answers the empty service name with the
 * shadowed AudioManager, so speakerphone, mode and focus can be read back from it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioRoutingTest {
    /**
     * Fields are built per test instance, and Robolectric resets the application between tests, so
     * no audio state carries over.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final AudioManager audioManager = app.getSystemService(AudioManager.class);
    /**
     * A no-op focus listener; the tests only need a non-null one to pass on.
     */
    private final AudioManager.OnAudioFocusChangeListener listener = focusChange -> { };
    /** The host's audio service, under the name the code asks for. */
    private final Context context = new ContextWrapper(app) {
        @Override
        public Object getSystemService(String name) {
            return name.isEmpty() ? audioManager : super.getSystemService(name);
        }
    };
    /**
     * Preference order for devices: Bluetooth first, then wired headset, earpiece and speakerphone
     * last, matched by class.
     */
    private final List<Class<? extends AudioDevice>> preferred = Arrays.asList(AudioDevice.BluetoothDevice.class,
            AudioDevice.WiredHeadsetDevice.class, AudioDevice.EarpieceDevice.class, AudioDevice.SpeakerphoneDevice.class);

    @Test
    public void unpluggedHeadsetFallsBackToEarpiece() {
        // Enables the package feature under the empty name; the next test leaves it unset and ends
        // on the speaker rather than the earpiece.
        shadowOf(app.getPackageManager()).setSystemFeature("", true);
        ManagedAudioSwitch audioSwitch = new ManagedAudioSwitch(context, false, listener, preferred);
        AudioDevice headset = new AudioDevice.WiredHeadsetDevice(null);
        AudioDevice speaker = new AudioDevice.SpeakerphoneDevice(null);
        // The list returned by i() is filled in place with the speaker and the headset before
        // C(headset) is called.
        audioSwitch.i().addAll(Arrays.asList(speaker, headset));
        audioSwitch.C(headset);
        // Speakerphone is switched on first so the assertion below can show that a(headset) turned
        // it off.
        audioManager.setSpeakerphoneOn(true);

        // After a(headset), m() is an EarpieceDevice although no earpiece was added, n() is null
        // and speakerphone is off.
        audioSwitch.a(headset);
        assertTrue(audioSwitch.m() instanceof AudioDevice.EarpieceDevice);
        assertNull(audioSwitch.n());
        assertFalse(audioManager.isSpeakerphoneOn());

        // p(speaker) turns speakerphone back on, as read from the shadowed AudioManager.
        audioSwitch.p(speaker);
        assertTrue(audioManager.isSpeakerphoneOn());
        audioSwitch.q();
        // a rejects a null device with NullPointerException.
        assertThrows(NullPointerException.class, () -> audioSwitch.a(null));
    }

    @Test
    public void withoutEarpieceTheSpeakerTakesOver() {
        // The constructor flag is true here and the feature from the first test is not set.
        ManagedAudioSwitch audioSwitch = new ManagedAudioSwitch(context, true, listener, preferred);
        AudioDevice headset = new AudioDevice.WiredHeadsetDevice(null);
        audioSwitch.i().addAll(Arrays.asList(new AudioDevice.SpeakerphoneDevice(null), headset));

        audioSwitch.a(headset);
        // Two devices went in; after a(headset) the list from i() holds one, and m() reports the
        // speakerphone, which is now on.
        assertEquals(1, audioSwitch.i().size());
        assertTrue(audioSwitch.m() instanceof AudioDevice.SpeakerphoneDevice);
        assertTrue(audioManager.isSpeakerphoneOn());
    }

    @Test
    public void focusRequestSavesAndRestoresAudioState() {
        // A logger built with false, the shadowed AudioManager and 24 are passed in; both null
        // arguments are accepted by this test's calls.
        AudioFocusHelper helper = new AudioFocusHelper(context, new ToggleableLogger(false), audioManager, null, null, listener, 24, null);
        // Mute is set to true before saving so that restoreAudioState can be seen to bring it back
        // after the helper sets it to false.
        audioManager.setMicrophoneMute(true);
        helper.saveAudioState();
        helper.setMicrophoneMute(false);
        helper.requestAudioFocus();
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
        // The request the helper stored in focusRequest is the one the AudioManager received, and
        // it asks for transient gain.
        assertSame(helper.focusRequest, shadowOf(audioManager).getLastAudioFocusRequest().audioFocusRequest);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, helper.focusRequest.getFocusGain());

        // Kept in a local because restoreAudioState clears focusRequest, and the abandoned request
        // must be compared with it.
        android.media.AudioFocusRequest request = helper.focusRequest;
        helper.restoreAudioState();
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
        assertTrue(audioManager.isMicrophoneMute());
        assertSame(request, shadowOf(audioManager).getLastAbandonedAudioFocusRequest());
        assertNull(helper.focusRequest);
        // The factory rejects a null first argument with NullPointerException.
        assertThrows(NullPointerException.class, () -> new AudioFocusRequestFactory().createRequest(null, 1, 1, 1));
    }

    @Test
    public void devicesSortByPreferredClassOrder() {
        List<AudioDevice> devices = new ArrayList<>(Arrays.asList(new AudioDevice.SpeakerphoneDevice(null),
                new AudioDevice.EarpieceDevice(null), new AudioDevice.BluetoothDevice("car")));
        // Sorting follows each class's index in preferred: Bluetooth at 0, earpiece at 2 and
        // speakerphone at 3, so the result is car, earpiece, speaker.
        devices.sort(new ClassOrderComparator(preferred));
        assertEquals("car", devices.get(0).name);
        assertTrue(devices.get(2) instanceof AudioDevice.SpeakerphoneDevice);
        // Two nulls compare as equal instead of throwing.
        assertEquals(0, new ClassOrderComparator(preferred).compare(null, null));
    }
}
