/*
 * Toggles a tapped track in or out of the playlist and plays feedback on its row. It reads the
 * position and ViewHolder tags set by TrackAdapter, then fades the track data out and the
 * add/remove label in over 300 ms. It adds or removes the track in PlaybackState depending on
 * whether its media URL is already present, and sets the label text and icon to match.
 */
package com.zalretec.free.adapter;

import android.view.View;

import com.zalretec.free.R;
import com.zalretec.free.model.Track;
import com.zalretec.free.util.PlaybackState;

class TrackAddClickListener implements View.OnClickListener {
    final TrackAdapter adapter;

    TrackAddClickListener(TrackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag(R.string.playlist_track_added_position);

        // Taps on ad rows do nothing.
        if (adapter.getItemViewType(position) != TrackAdapter.TYPE_AD) {
            TrackAdapter.ViewHolder viewHolder = (TrackAdapter.ViewHolder) view.getTag(R.string.playlist_view_holder);

            Track track = adapter.getTrack(position);

            // The label must be VISIBLE before its alpha animation, or the fade-in would not be
            // seen. AddAnimationListener starts the two-second revert once that animation ends.
            viewHolder.addRemoveLabel.setVisibility(View.VISIBLE);
            viewHolder.trackData.animate().alpha(0.0f).setDuration(300).setListener(null);
            viewHolder.addRemoveLabel.animate().alpha(1.0f).setDuration(300).setListener(new AddAnimationListener(this, viewHolder));

            // Uses the same membership test as TrackAdapter's icon choice. A row showing a
            // checkmark is removed and a row showing a plus is added, and the icon flips to the
            // new state.
            if (PlaybackState.getInstance().trackUrls.contains(track.getMedia_url())) {
                PlaybackState.getInstance().removeTrack(track);

                viewHolder.addRemoveLabel.setText(adapter.context.getString(R.string.removed_from_playlist));
                viewHolder.addIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.plus));
            } else {
                PlaybackState.getInstance().addTrack(track);

                viewHolder.addRemoveLabel.setText(adapter.context.getString(R.string.added_to_playlist));
                viewHolder.addIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.checkmark));
            }
        }
    }
}
