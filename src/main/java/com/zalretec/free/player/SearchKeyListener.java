/*
 * Submits the search and hides the keyboard when Enter goes down in the query field, so one press
 * sends one search.
 */
package com.zalretec.free.player;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {

    final SearchFragment fragment;

    SearchKeyListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // User submitted query
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                fragment.submitSearch();
                fragment.hideKeyboard();
            }
        }
        // Returning false lets the field handle the key as usual.
        return false;
    }
}
