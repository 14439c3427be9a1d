/*
 * Reacts to audio focus changes for PlayerService: a transient loss pauses, regained focus
 * resumes, and a permanent loss gives focus up and pauses. Other changes, such as a loss that
 * allows ducking, are ignored.
 */
package com.zalretec.free.service;

import android.media.AudioManager;

import com.zalretec.free.util.Logger;

/**
 * 音频焦点控制
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final PlayerService service;

    AudioFocusListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            //暂时失去了音频焦点
            Logger.log("暂时失去音频焦点");
            service.pausePlayback();
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            Logger.log("获取音频焦点");
            //获取了音频焦点
            service.startPlayback();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            //失去了音频焦点
            Logger.log("失去音频焦点");
            // Focus is abandoned before pausing; pausePlayback then abandons it once more.
            service.audioManager.abandonAudioFocus(this);
            service.pausePlayback();
        }
    }
}
