/*
 * When a row in the dialog's list is clicked, its position becomes PlaybackState's current
 * playlist index. The dialog is then dismissed, which also runs the dialog's onDismiss cleanup.
 */
package com.zalretec.free.playlist.edit;

import android.view.View;
import android.widget.AdapterView;

import com.zalretec.free.util.PlaybackState;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {

    final PlaylistEditDialog dialog;

    PlaylistItemClickListener(PlaylistEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlaybackState.getInstance().setCurrentPlaylistIndex(position);
        dialog.dismiss();
    }
}
