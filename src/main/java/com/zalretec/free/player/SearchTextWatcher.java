package com.zalretec.free.player;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalretec.free.util.AndroidUtils;

import java.util.concurrent.TimeUnit;

/**
 * Searches once typing pauses: each change cancels the pending search and schedules a new one,
 * which then runs on the main thread.
 */
class SearchTextWatcher implements TextWatcher {

    static final long SEARCH_DELAY_MS = 1000;

    final SearchFragment fragment;

    SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.cancelScheduled();
        final DelayedSearchTask task = new DelayedSearchTask(this);
        fragment.scheduledFutures.add(SearchFragment.scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.postToMainThread(task);
            }
        }, SEARCH_DELAY_MS, TimeUnit.MILLISECONDS));
    }
}
