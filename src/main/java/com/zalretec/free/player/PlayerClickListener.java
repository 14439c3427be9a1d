/*
 * Routes taps on the five controls of PlayerControlsFragment. Repeat and shuffle flip their
 * PlaybackState flag, previous and forward go through MainActivity, and play/pause chooses between
 * pause and start from the player's current state. The toggles and skips then refresh through
 * updateUi and play/pause through updatePlayPauseIcon; any other view id is ignored.
 */
package com.zalretec.free.player;

import android.view.View;

import com.zalretec.free.R;
import com.zalretec.free.activity.MainActivity;
import com.zalretec.free.util.PlaybackState;

class PlayerClickListener implements View.OnClickListener {

    final PlayerControlsFragment fragment;

    PlayerClickListener(PlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repeat_tap_zone:
                PlaybackState state = PlaybackState.getInstance();

                // Reads the flag and writes its opposite; updateUi then recolors the repeat button
                // from the new value.
                if (!PlaybackState.getInstance().repeat) {
                    state.setRepeat(true);
                    fragment.updateUi();
                } else {
                    state.setRepeat(false);
                    fragment.updateUi();
                }

                break;
            case R.id.previous_tap_zone:
                ((MainActivity) fragment.getActivity()).previousTrack();
                fragment.updateUi();

                break;
            case R.id.play_pause_button:
                // While no service is bound, isPlaying reports false, so the tap takes the start
                // branch.
                if (((MainActivity) fragment.getActivity()).isPlaying()) {
                    fragment.pausePlayback();
                } else {
                    fragment.startPlayback();
                }

                // The icon is set from the player's state after the call, not from the branch that
                // was taken.
                fragment.updatePlayPauseIcon();

                break;
            case R.id.forward_tap_zone:
                ((MainActivity) fragment.getActivity()).nextTrack();
                fragment.updateUi();

                break;
            case R.id.shuffle_tap_zone:
                if (PlaybackState.getInstance().shuffle) {
                    PlaybackState.getInstance().setShuffle(false);
                } else {
                    PlaybackState.getInstance().setShuffle(true);
                }

                fragment.updateUi();

                break;
        }
    }

}
