/*
 * Drives PlayerFragment's once-a-second refresh: each message of type 0 updates the progress,
 * track info and play/pause icon, then posts the next message 1000ms later. The loop runs until
 * onDestroyView removes all pending messages.
 */
package com.zalretec.free.player;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final PlayerFragment fragment;

    ProgressHandler(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.updateProgress();
                fragment.updateTrackInfo();
                fragment.updatePlayPauseIcon();
                // Posts through the fragment's field, which holds this same handler, so the loop
                // keeps running until its messages are removed.
                fragment.progressHandler.sendEmptyMessageDelayed(0, 1000);
                break;
        }
    }

}
