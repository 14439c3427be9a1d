/*
 * Handles taps on the tutorial start button and the two header tap zones of a SearchFragment,
 * telling them apart by view id.
 */
package com.zalretec.free.player;

import android.view.View;

import com.zalretec.free.R;
import com.zalretec.free.util.PlaybackState;

class ControlClickListener implements View.OnClickListener {

    final SearchFragment fragment;

    ControlClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_button:
                // Recording acceptance in PlaybackState makes later onCreateView calls hide the
                // tutorial from the start.
                PlaybackState.getInstance().setAcceptedTutorial();
                fragment.welcomeTutorial.setVisibility(View.GONE);
                break;
            case R.id.back_icon_tap_zone:
                fragment.clearGenreFilter();
                break;
            case R.id.search_icon_tap_zone:
                fragment.clearQuery();
                break;
        }
    }
}
