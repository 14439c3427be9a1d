/*
 * Reloads the tracks and title of the PlaylistFragment that owns the click listener that opened
 * the dialog.
 */
package com.zalretec.free.player;

import android.content.DialogInterface;

class PlaylistDismissListener implements DialogInterface.OnDismissListener {

    final PlaylistClickListener parent;

    PlaylistDismissListener(PlaylistClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        parent.fragment.refreshView();

    }
}
