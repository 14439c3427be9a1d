/*
 * Click listener shared by the dialog's close and more tap zones, which it tells apart by view id.
 * Close dismisses the dialog. More flips PlaybackState.isEditingPlaylists and calls
 * notifyDataSetChanged on the adapter, so one tap turns the mode on and the next turns it off.
 */
package com.zalretec.free.playlist.edit;

import android.view.View;

import com.zalretec.free.R;
import com.zalretec.free.util.PlaybackState;

class TapZoneClickListener implements View.OnClickListener {

    final PlaylistEditDialog dialog;

    TapZoneClickListener(PlaylistEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A click from a view with any other id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.close_tap_zone:
                dialog.dismiss();
                break;
            case R.id.more_tap_zone:
                PlaybackState state = PlaybackState.getInstance();
                // Flips isEditingPlaylists and redraws the list; the two branches differ only in
                // the value written.
                if (!state.isEditingPlaylists) {
                    state.isEditingPlaylists = true;
                    dialog.adapter.notifyDataSetChanged();
                } else {
                    state.isEditingPlaylists = false;
                    dialog.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
