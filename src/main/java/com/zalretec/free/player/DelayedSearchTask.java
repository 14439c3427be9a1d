/*
 * Runnable that submits the search of the SearchFragment reached through the given
 * SearchTextWatcher.
 */
package com.zalretec.free.player;

class DelayedSearchTask implements Runnable {

    final SearchTextWatcher textWatcher;

    DelayedSearchTask(SearchTextWatcher watcher) {
        textWatcher = watcher;
    }

    @Override
    public void run() {
        textWatcher.fragment.submitSearch();
    }
}
