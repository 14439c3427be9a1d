/*
 * Turns seek bar drags into seeks on MainActivity and refreshes the time labels whenever a drag
 * starts, moves or ends.
 */
package com.zalretec.free.player;

import android.widget.SeekBar;

import com.zalretec.free.activity.MainActivity;

class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {

    final PlayerFragment fragment;

    PlayerSeekListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // updateProgress also moves the bar by calling setProgress, and that fires this callback
        // too; the fromUser check keeps those moves from being sent back as seeks.
        if (fromUser) {
            ((MainActivity)fragment.getActivity()).seekTo(progress);
            fragment.updateProgress();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.updateProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.updateProgress();
    }
}
