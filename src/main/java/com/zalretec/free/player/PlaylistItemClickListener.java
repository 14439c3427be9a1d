/*
 * Plays the tapped playlist row, records that track as current in PlaybackState, and redraws the
 * list so the new current track shows.
 */
package com.zalretec.free.player;

import android.view.View;
import android.widget.AdapterView;

import com.zalretec.free.activity.MainActivity;
import com.zalretec.free.model.Track;
import com.zalretec.free.util.PlaybackState;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {

    final PlaylistFragment fragment;

    PlaylistItemClickListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Track t = (Track) parent.getItemAtPosition(position);
        ((MainActivity)fragment.getActivity()).playTrackAt(t, position);
        PlaybackState.getInstance().setCurrentTrack(t);
        // Redraws the rows after the current track changes.
        PlaylistFragment.adapter.notifyDataSetChanged();
    }
}
