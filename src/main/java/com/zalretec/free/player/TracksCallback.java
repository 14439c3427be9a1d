/*
 * Appends one page of genre tracks, from the xUtils cache or the network, to
 * PlaybackState.recentTracks and refreshes the track list.
 */
package com.zalretec.free.player;

import com.zalretec.free.http.GenerTracksResponse;
import com.zalretec.free.util.PlaybackState;

import org.xutils.common.Callback;

class TracksCallback implements Callback.CacheCallback<GenerTracksResponse> {

    final SearchFragment fragment;

    TracksCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCache(GenerTracksResponse response) {
        return cacheTracks(response);
    }

    @Override
    public void onSuccess(GenerTracksResponse response) {
        addTracks(response);
    }

    /**
     * Returns true even for a null reply, which tells xUtils to keep the cached page and skip the
     * network request.
     */
    public boolean cacheTracks(GenerTracksResponse response) {
        if (response != null) {
            PlaybackState.getInstance().recentTracks.addAll(response.getData());
            fragment.tracksAdapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Appends rather than replaces, since each page continues the list; a new genre empties it
     * first in ItemClickListener.
     */
    public void addTracks(GenerTracksResponse response) {
        if (response != null) {
            PlaybackState.getInstance().recentTracks.addAll(response.getData());
            fragment.tracksAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(CancelledException e) {

    }

    @Override
    public void onFinished() {
        // Runs after success, error or cancel, letting the next page be requested.
        SearchFragment.searchBusy = false;
    }
}
