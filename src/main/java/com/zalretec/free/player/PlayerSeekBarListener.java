/*
 * Shared by both seek bars of PlayerControlsFragment. A user drag seeks the service through
 * MainActivity and redraws progress, while touch start and touch end only redraw.
 */
package com.zalretec.free.player;

import android.widget.SeekBar;

import com.zalretec.free.activity.MainActivity;

class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final PlayerControlsFragment fragment;

    PlayerSeekBarListener(PlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress calls made by updateProgress arrive with fromUser false, so they never seek
        // back into the player.
        if (fromUser) {
            ((MainActivity) fragment.getActivity()).seekTo(progress);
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
