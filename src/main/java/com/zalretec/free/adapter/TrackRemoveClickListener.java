/*
 * Removes a track from the playlist when its remove zone is tapped. It reads the row's position
 * and holder from the zone's tags and tints the row with the selected background. It then removes
 * the item at that index from the adapter, writes the remaining items back through
 * PlaybackState.setTracks, and redraws.
 */
package com.zalretec.free.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zalretec.free.R;
import com.zalretec.free.util.PlaybackState;

class TrackRemoveClickListener implements View.OnClickListener {
    final TrackListAdapter adapter;

    TrackRemoveClickListener(TrackListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag(R.string.playlist_track_added_position);
        TrackListAdapter.ViewHolder viewHolder = (TrackListAdapter.ViewHolder) view.getTag(R.string.playlist_view_holder);

        viewHolder.container.setBackgroundColor(ContextCompat.getColor(adapter.context,R.color.selected_track_background));

        adapter.remove(position);

        PlaybackState.getInstance().setTracks(adapter.getItems());
        adapter.notifyDataSetChanged();
    }
}
