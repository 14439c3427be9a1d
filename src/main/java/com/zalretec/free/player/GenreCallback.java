package com.zalretec.free.player;

import com.zalretec.free.http.GenreResponse;
import com.zalretec.free.util.PlaybackState;

import org.xutils.common.Callback;

/**
 * Replaces PlaybackState.browserCategories with the genres from cache or network, so a screen
 * opened again lists each genre once.
 */
class GenreCallback implements Callback.CacheCallback<GenreResponse> {

    final SearchFragment fragment;

    GenreCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCache(GenreResponse response) {
        return cacheGenres(response);
    }

    @Override
    public void onSuccess(GenreResponse response) {
        addGenres(response);
    }

    /**
     * A cached reply without data, such as an error reply, is not trusted, so the server is asked.
     */
    public boolean cacheGenres(GenreResponse response) {
        if (response.getData() == null) {
            return false;
        }
        addGenres(response);
        return true;
    }

    /**
     * A reply without data, such as an error reply, leaves the list as it was.
     */
    public void addGenres(GenreResponse response) {
        if (response != null && response.getData() != null) {
            PlaybackState.getInstance().browserCategories.clear();
            PlaybackState.getInstance().browserCategories.addAll(response.getData());
            fragment.genreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Errors are ignored, and the browser list keeps what it had.
     */
    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(CancelledException e) {

    }

    @Override
    public void onFinished() {

    }

}
