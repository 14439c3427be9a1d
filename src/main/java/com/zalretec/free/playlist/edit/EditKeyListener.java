/*
 * Handles keys in the dialog's new-playlist field: on an Enter key-down, it adds a playlist named
 * after the field's text to PlaybackState, redraws the dialog's list and dismisses the dialog.
 */
package com.zalretec.free.playlist.edit;

import android.view.KeyEvent;
import android.view.View;

import com.zalretec.free.util.PlaybackState;

class EditKeyListener implements View.OnKeyListener {

    final PlaylistEditDialog dialog;

    EditKeyListener(PlaylistEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                String desc = dialog.newPlaylistEditText.getText().toString();
                PlaybackState.getInstance().addPlaylist(desc);
                dialog.adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        // Returns false even after it handles Enter, so the EditText still receives the event.
        return false;
    }
}
