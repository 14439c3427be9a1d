/*
 * Focus-change listener that MainActivity hands to requestAudioFocus; its callback ignores every
 * focus change.
 */
package com.zalretec.free.activity;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final MainActivity activity;

    AudioFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

}
