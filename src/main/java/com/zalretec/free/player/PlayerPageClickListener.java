/*
 * Sends each tap on the player screen to its action, chosen by the tapped view's id, and then
 * redraws the part of PlayerFragment that changed. Playback actions go through MainActivity or its
 * playerService, repeat and shuffle flip flags in the shared PlaybackState, and the share taps
 * call the fragment's host callbacks.
 */
package com.zalretec.free.player;

import android.view.View;

import com.zalretec.free.R;
import com.zalretec.free.activity.MainActivity;
import com.zalretec.free.util.PlaybackState;

class PlayerPageClickListener implements View.OnClickListener {

    final PlayerFragment fragment;

    PlayerPageClickListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_pause_button:
                // Pauses while playing; otherwise requests audio focus and starts playback.
                if (((MainActivity)fragment.getActivity()).isPlaying()) {
                    fragment.pausePlayback();
                } else {
                    fragment.startPlayback();
                }
                // Redraws the icon straight away rather than waiting up to a second for the next
                // ProgressHandler tick.
                fragment.updatePlayPauseIcon();
                break;
            case R.id.repeat_tap_zone:
                PlaybackState state = PlaybackState.getInstance();
                // Flips the shared repeat flag; updateTrackInfo then repaints the repeat tint to
                // match.
                if (!PlaybackState.getInstance().repeat) {
                    state.setRepeat(true);
                    fragment.updateTrackInfo();
                } else {
                    state.setRepeat(false);
                    fragment.updateTrackInfo();
                }
                break;
            case R.id.forward_tap_zone:
                // Forward and previous do nothing while the service is not bound.
                if (((MainActivity)fragment.getActivity()).playerService != null)
                    ((MainActivity)fragment.getActivity()).playerService.playNextTrack();
                // Refreshes the title and art even when no skip happened, which keeps the current
                // track shown.
                fragment.updateTrackInfo();
                break;
            case R.id.previous_tap_zone:
                if (((MainActivity)fragment.getActivity()).playerService != null)
                    ((MainActivity)fragment.getActivity()).playerService.playPreviousTrack();
                fragment.updateTrackInfo();
                break;
            case R.id.shuffle_tap_zone:
                // Flips the shared shuffle flag, and the refresh below repaints the shuffle tint.
                if (PlaybackState.getInstance().shuffle) {
                    PlaybackState.getInstance().setShuffle(false);
                } else {
                    PlaybackState.getInstance().setShuffle(true);
                }
                fragment.updateTrackInfo();
                break;
            case R.id.twitter_tap_zone:
                // Goes through the host callbacks, which are only set while the fragment is
                // attached.
                fragment.listener.shareTwitter(false);
                break;
            case R.id.facebook_tap_zone:
                fragment.listener.shareFacebook(false);
                break;
        }
    }


}
