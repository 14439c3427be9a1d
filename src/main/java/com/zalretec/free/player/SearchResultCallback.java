/*
 * Receives one page of search results, appends it to PlaybackState.tracks, refreshes the result
 * list and brings it forward.
 */
package com.zalretec.free.player;

import com.zalretec.free.http.GenerTracksResponse;
import com.zalretec.free.util.PlaybackState;

import org.xutils.common.Callback;

class SearchResultCallback implements Callback.CommonCallback<GenerTracksResponse> {

    final SearchFragment fragment;

    SearchResultCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GenerTracksResponse response) {
        addResults(response);
    }

    public void addResults(GenerTracksResponse response) {
        if(response != null){
            PlaybackState.getInstance().tracks.addAll(response.getData());
            fragment.resultAdapter.notifyDataSetChanged();
            fragment.showSearchResults(true);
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
        // Runs after success, error or cancel, so the next page or search can be requested.
        SearchFragment.searchBusy = false;
    }
}
