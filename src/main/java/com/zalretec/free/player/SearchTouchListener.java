/*
 * Hides the keyboard on any touch of a list and returns false, so the list still scrolls and takes
 * clicks.
 */
package com.zalretec.free.player;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {

    final SearchFragment fragment;

    SearchTouchListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        fragment.hideKeyboard();
        return false;
    }
}
