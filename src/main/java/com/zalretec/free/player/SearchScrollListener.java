/*
 * Loads the next page of genre tracks or search results when a list stops scrolling near its end,
 * and refreshes ads on each stop when an ad manager exists.
 */
package com.zalretec.free.player;

import android.widget.AbsListView;

import com.zalretec.free.util.PlaybackState;

class SearchScrollListener implements AbsListView.OnScrollListener {

    final SearchFragment fragment;

    SearchScrollListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if(scrollState == SCROLL_STATE_IDLE) {
            // Worked example: 20 rows, first visible 12 and 8 visible gives scrollOffset 20, which
            // is at least 19, so the next page is asked for.
            if(absListView == fragment.tracksList && fragment.scrollOffset >= fragment.tracksAdapter.getCount() - 1) {
                // The offset sent is the list size, e.g. 20 after 20 tracks.
                fragment.loadGenreTracks(PlaybackState.getInstance().currentCategory.getGenre(), PlaybackState.getInstance().recentTracks.size());
            } else if (absListView == fragment.resultList && fragment.scrollOffset >= fragment.resultAdapter.getCount() - 1) {
                fragment.fetchSearchResults(PlaybackState.getInstance().currentUrl, PlaybackState.getInstance().tracks.size());
            }
            if (PlaybackState.getInstance().adManager != null) {
                PlaybackState.getInstance().adManager.refreshAds();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // One field serves both lists, since both use this listener.
        fragment.scrollOffset = firstVisibleItem + visibleItemCount;
    }
}
