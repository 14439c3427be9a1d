/*
 * Stand-in for ExoPlayer 1.x: would report changes of the device's audio capabilities to its
 * listener; the app creates one and never registers it.
 */
package com.google.android.exoplayer.audio;

import android.content.Context;

public final class AudioCapabilitiesReceiver {

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
    }

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }
}
