/*
 * Once-a-second refresh loop for PlayerControlsFragment. Each run redraws progress, option colors
 * and the play/pause icon, then reposts itself. An IllegalStateException is printed and stops the
 * loop, since the repost is skipped.
 */
package com.zalretec.free.player;

class ProgressUpdater implements Runnable {

    final PlayerControlsFragment fragment;

    ProgressUpdater(PlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.updateProgress();
            fragment.updateUi();
            fragment.updatePlayPauseIcon();
            fragment.handler.postDelayed(this, 1000);
        } catch (java.lang.IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
