/*
 * Handles the two header taps on the playlist screen. The edit zone flips the shared editing flag
 * and redraws the list through PlaylistFragment's static adapter. The playlists menu opens a
 * PlaylistEditDialog, and when that dialog closes, its dismiss listener refreshes the fragment.
 */
package com.zalretec.free.player;

import android.view.View;

import com.zalretec.free.R;
import com.zalretec.free.playlist.edit.PlaylistEditDialog;
import com.zalretec.free.util.PlaybackState;

class PlaylistClickListener implements View.OnClickListener {

    final PlaylistFragment fragment;

    PlaylistClickListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.edit:
                // toggle value and refresh the list
                PlaybackState state = PlaybackState.getInstance();
                if (!PlaybackState.getInstance().isEditingTracks) {
                    state.isEditingTracks = true;
                } else {
                    state.isEditingTracks = false;
                }
                // The adapter draws rows according to isEditingTracks, so the list has to be
                // redrawn for the flip to show.
                PlaylistFragment.adapter.notifyDataSetChanged();
                break;
            case R.id.playlists_menu:
                PlaylistEditDialog dialog = new PlaylistEditDialog();
                // Refreshes the playlist view when the dialog closes, since a different playlist
                // may now be current.
                dialog.setOnDismissListener(new PlaylistDismissListener(this));
                dialog.show(fragment.getFragmentManager(), "dialog");
                break;

        }

    }
}
