/*
 * Deletes a playlist when its delete zone is tapped. It reads the position tag, removes that index
 * from PlaybackState's playlists, saves the state, and then asks the adapter to redraw.
 */
package com.zalretec.free.adapter;

import android.view.View;

import com.zalretec.free.R;
import com.zalretec.free.util.PlaybackState;

class PlaylistDeleteClickListener implements View.OnClickListener {
    final PlaylistAdapter adapter;

    PlaylistDeleteClickListener(PlaylistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int deletedPosition = (Integer) view.getTag(R.string.playlist_deleted_position);

        PlaybackState.getInstance().playlists.remove(deletedPosition);

        PlaybackState.getInstance().saveState();

        adapter.notifyDataSetChanged();
    }
}
