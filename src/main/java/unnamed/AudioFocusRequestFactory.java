/*
 * Builds a focus request from a listener, a gain type, and the usage and content type of its
 * attributes, and accepts delayed focus gain so the system can grant focus later through the
 * listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import apkmanager.stringen.v1.Hdbf8abc0;

public final class AudioFocusRequestFactory {

    /**
     * AudioFocusRequest exists from API level 26 on; the lint warning is suppressed, so callers
     * must call this only on 26 or later.
     */
    @SuppressLint("NewApi")
    public final AudioFocusRequest createRequest(
            AudioManager.OnAudioFocusChangeListener listener,
            int focusGain,
            int usage,
            int contentType) {

        Preconditions.checkNotNull(listener, Hdbf8abc0._se_v1("").intern());

        final AudioAttributes attrs =
                new AudioAttributes.Builder()
                        .setUsage(usage)
                        .setContentType(contentType)
                        .build();

    final AudioFocusRequest focusRequest =
        new AudioFocusRequest.Builder(focusGain)
            .setAudioAttributes(attrs)
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener(listener)
            .build();

    Preconditions.checkNotNullValue(focusRequest, Hdbf8abc0._se_v1("").intern());

    return focusRequest;
  }
}
