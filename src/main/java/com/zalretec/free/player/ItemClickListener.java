/*
 * One click listener shared by the genre, genre-track and search-result lists of a SearchFragment,
 * which it tells apart by comparing the clicked AdapterView with each list. A genre row opens that
 * genre's tracks, and a track row in either track list goes to the host through playTrack.
 */
package com.zalretec.free.player;

import android.view.View;
import android.widget.AdapterView;

import com.zalretec.free.adapter.TrackAdapter;
import com.zalretec.free.model.BrowserCategory;
import com.zalretec.free.model.Track;
import com.zalretec.free.util.PlaybackState;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final SearchFragment fragment;

    ItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(adapterView == fragment.browserList) {
            BrowserCategory selectedGenre = fragment.genreAdapter.getItem(position);
            PlaybackState.getInstance().currentCategory = selectedGenre;
            // Emptying the list first makes its size 0, so the paging check in loadGenreTracks
            // passes and the first page, at offset 0, replaces the previous genre's tracks.
            PlaybackState.getInstance().recentTracks.clear();
            fragment.loadGenreTracks(selectedGenre.getGenre(), 0);
            fragment.refreshVisibility();
        }

        // Only track rows start playback; other row types are ignored.
        if(adapterView == fragment.tracksList && fragment.tracksAdapter.getItemViewType(position) == TrackAdapter.TYPE_TRACK) {
            Track selectedTrack = fragment.tracksAdapter.getTrack(position);
            fragment.callbacks.playTrack(selectedTrack);
        }

        if(adapterView == fragment.resultList && fragment.resultAdapter.getItemViewType(position) == TrackAdapter.TYPE_TRACK) {
            Track selectedTrack = fragment.resultAdapter.getTrack(position);
            fragment.callbacks.playTrack(selectedTrack);
        }

    }
}
