/*
 * Wraps an AudioManager to take audio focus for a call-style session and later put the device back
 * as it was. Callers set the stream, focus gain, usage, content type and mode, then call
 * saveAudioState before requestAudioFocus. restoreAudioState then reapplies the saved mode,
 * microphone mute and speakerphone state and gives up focus. On API 26 and later, focus goes
 * through an AudioFocusRequest built by the factory and kept in focusRequest; on older versions
 * the listener and stream type are passed directly.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

public final class AudioFocusHelper {
    public final Context context;
    public final DebugLogger2 logger;
    public final AudioManager audioManager;
    public final VersionProvider versionProvider;
    public final AudioFocusRequestFactory focusRequestFactory;
    public final AudioManager.OnAudioFocusChangeListener focusChangeListener;
    /**
     * Left at 0, which is AudioManager.STREAM_VOICE_CALL; it is read only on versions before API
     * 26.
     */
    public int streamType;
    public int mode = AudioManager.MODE_IN_COMMUNICATION;
    public int focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
    public int usage = AudioAttributes.USAGE_VOICE_COMMUNICATION;
    public int contentType = AudioAttributes.CONTENT_TYPE_SPEECH;
    /**
     * Holds the request between a focus request on API 26 or later and the matching restore,
     * because abandoning focus needs that same object.
     */
    public AudioFocusRequest focusRequest;
    /**
     * The saved fields hold whatever saveAudioState last captured. Restoring without saving first
     * applies their defaults (false, 0, false).
     */
    public boolean savedMicMute;
    public int savedMode;
    public boolean savedSpeakerphoneOn;

    public final void saveAudioState() {
        this.savedMode = this.audioManager.getMode();
        this.savedMicMute = this.audioManager.isMicrophoneMute();
        this.savedSpeakerphoneOn = this.audioManager.isSpeakerphoneOn();
    }

    public final void setBluetoothScoOn(boolean z) {
        if (z) {
            this.audioManager.startBluetoothSco();
        } else {
            this.audioManager.stopBluetoothSco();
        }
    }

    public final void setSpeakerphoneOn(boolean z) {
        this.audioManager.setSpeakerphoneOn(z);
    }

    public final int getMode() {
        return this.mode;
    }

    public final boolean checkSystemFeature() {
        boolean hasSystemFeature = this.context.getPackageManager().hasSystemFeature(StringDecoder._se_v1("").intern());
        // Returns the PackageManager answer unchanged and logs only when the feature is present.
        if (hasSystemFeature) {
            this.logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return hasSystemFeature;
    }

    public final void setMicrophoneMute(boolean z) {
        this.audioManager.setMicrophoneMute(z);
    }

    @SuppressLint("NewApi")
    public final void restoreAudioState() {
        // The mode set by requestAudioFocus is reverted first, then mute and speakerphone.
        this.audioManager.setMode(this.savedMode);
        setMicrophoneMute(this.savedMicMute);
        setSpeakerphoneOn(this.savedSpeakerphoneOn);
        if (this.versionProvider.getSdkInt() >= Build.VERSION_CODES.O) {
            AudioFocusRequest audioFocusRequest = this.focusRequest;
            if (audioFocusRequest != null) {
                this.audioManager.abandonAudioFocusRequest(audioFocusRequest);
            }
            // Cleared even when already null, so a second restore has no stale request to abandon.
            this.focusRequest = null;
            return;
        }
        this.audioManager.abandonAudioFocus(this.focusChangeListener);
    }

    public final void setContentType(int i) {
        this.contentType = i;
    }

    public final void setUsage(int i) {
        this.usage = i;
    }

    @SuppressLint("NewApi")
    public final void requestAudioFocus() {
        if (this.versionProvider.getSdkInt() >= Build.VERSION_CODES.O) {
            // Each call builds a new request and replaces the previous one. A null result skips
            // the focus request but is still stored.
            AudioFocusRequest createRequest = this.focusRequestFactory.createRequest(this.focusChangeListener, this.focusGain, this.usage, this.contentType);
            this.focusRequest = createRequest;
            if (createRequest != null) {
                this.audioManager.requestAudioFocus(createRequest);
            }
        } else {
            this.audioManager.requestAudioFocus(this.focusChangeListener, this.streamType, this.focusGain);
        }
        // The mode is applied after the focus call on both paths, whether or not focus was
        // granted, since the result is not checked.
        this.audioManager.setMode(this.mode);
    }

    public final void setMode(int i) {
        this.mode = i;
    }

    public final void setStreamType(int i) {
        this.streamType = i;
    }

    public final void setFocusGain(int i) {
        this.focusGain = i;
    }

    public AudioFocusHelper(Context context, DebugLogger2 logger, AudioManager audioManager, VersionProvider versionProvider, AudioFocusRequestFactory focusRequestFactory, AudioManager.OnAudioFocusChangeListener focusChangeListener) {
        Preconditions.checkNotNullParameter(context, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(logger, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(audioManager, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(versionProvider, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(focusRequestFactory, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(focusChangeListener, StringDecoder._se_v1("").intern());
        this.context = context;
        this.logger = logger;
        this.audioManager = audioManager;
        this.versionProvider = versionProvider;
        this.focusRequestFactory = focusRequestFactory;
        this.focusChangeListener = focusChangeListener;
    }

    public AudioFocusHelper(Context context, DebugLogger2 logger, AudioManager audioManager, VersionProvider versionProvider, AudioFocusRequestFactory focusRequestFactory, AudioManager.OnAudioFocusChangeListener focusChangeListener, int i, ConstructorMarker constructorMarker) {
        // Bit 8 of i replaces versionProvider with a new default, and bit 16 replaces
        // focusRequestFactory; in those cases the passed values are ignored. For example, i = 24
        // replaces both.
        this(context, logger, audioManager, (i & 8) != 0 ? new VersionProvider() : versionProvider, (i & 16) != 0 ? new AudioFocusRequestFactory() : focusRequestFactory, focusChangeListener);
    }
}
