/*
 * Dialog fragment that lists the playlists held by PlaybackState and lets the user pick one, add
 * one or toggle an editing mode. onCreateView inflates the layout, sets the font and wires up
 * three listener objects. Each listener holds a reference back to this dialog and uses its
 * package-private adapter and text field. The listeners change PlaybackState, call
 * notifyDataSetChanged and may dismiss the dialog. onDismiss then clears the editing flag and
 * passes the event on to the listener given to setOnDismissListener, if there is one.
 */
package com.zalretec.free.playlist.edit;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalretec.free.R;
import com.zalretec.free.adapter.PlaylistAdapter;
import com.zalretec.free.util.PlaybackState;

public class PlaylistEditDialog extends DialogFragment {

    /**
     * Package-private so that the listener classes in this package can call notifyDataSetChanged
     * on it.
     */
    PlaylistAdapter adapter;

    private TextView playlistTitle;

    EditText newPlaylistEditText;

    private LinearLayout closeTapZone;

    private LinearLayout moreTapZone;

    private ListView playlistsListView;

    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Field initializers run during construction, so each listener holds this dialog from the
     * start, before onCreateView assigns the adapter and the views.
     */
    AdapterView.OnItemClickListener itemClickListener = new PlaylistItemClickListener(this);

    View.OnClickListener clickListener = new TapZoneClickListener(this);

    View.OnKeyListener keyListener = new EditKeyListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_playlists_fragment, container, false);

        // requestFeature must be called before the dialog's window gets its content. The dialog
        // has no content yet while onCreateView runs, so this is the point to call it.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        playlistTitle = (TextView) view.findViewById(R.id.playlist_title);
        playlistTitle.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/FF_DIN_Condensed_Medium.otf"));

        newPlaylistEditText = (EditText) view.findViewById(R.id.new_playlist_edittext);
        newPlaylistEditText.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/FF_DIN_Condensed_Medium.otf"));
        newPlaylistEditText.setOnKeyListener(keyListener);

        closeTapZone = (LinearLayout) view.findViewById(R.id.close_tap_zone);
        closeTapZone.setOnClickListener(clickListener);

        moreTapZone = (LinearLayout) view.findViewById(R.id.more_tap_zone);
        moreTapZone.setOnClickListener(clickListener);

        playlistsListView = (ListView) view.findViewById(R.id.playlists_list_view);
        // Built from the playlists field of the PlaybackState singleton, which the listeners
        // change before they call notifyDataSetChanged.
        adapter = new PlaylistAdapter(getActivity(), PlaybackState.getInstance().playlists);
        playlistsListView.setAdapter(adapter);
        playlistsListView.setOnItemClickListener(itemClickListener);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal, by any path, resets isEditingPlaylists, so the more tap zone toggle
        // starts from false the next time.
        PlaybackState.getInstance().isEditingPlaylists = false;
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Holds only one listener; a later call replaces the earlier one, and null turns forwarding
     * off.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }
}
