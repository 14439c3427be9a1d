package com.zalretec.free.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalretec.free.player.PlaylistFragment;

/**
 * Runs on the main looper, whichever thread sends to it. Message 1 says the current track
 * changed, so the playlist page redraws its highlight.
 */
class PlayerHandler extends Handler {

    PlayerHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            PlaylistFragment.refreshTracks();
        }
    }
}
