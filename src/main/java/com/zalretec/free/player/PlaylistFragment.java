/*
 * Shows the current playlist's tracks in a list the user can drag to reorder, with its title and
 * header controls. onCreateView builds a new TrackListAdapter from the current playlist and stores
 * it in a static field. PlaylistItemClickListener, PlaylistClickListener and refreshTracks all
 * reach the list through that field. A long press starts a drag, and once an item is dropped, the
 * adapter's new order is written back into PlaybackState. refreshView reloads tracks and title on
 * resume and when the playlist dialog closes, so the screen follows any change made elsewhere.
 */
package com.zalretec.free.player;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalretec.free.R;
import com.zalretec.free.adapter.TrackListAdapter;
import com.zalretec.free.model.ShareType;
import com.zalretec.free.model.Track;
import com.zalretec.free.util.PlaybackState;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;

import java.util.List;

public class PlaylistFragment extends Fragment {

    /**
     * Static, so code outside the fragment can reach the list; it is replaced each time the view
     * is created and stays null before the first view.
     */
    public static TrackListAdapter adapter;
    private TextView titleText;
    private LinearLayout editZone;
    private LinearLayout playlistsMenuZone;
    private DynamicListView listView;
    AdapterView.OnItemClickListener itemClickListener = new PlaylistItemClickListener(this);
    /**
     * Host callbacks, set in onAttach and cleared in onDetach.
     */
    PlaylistCallbacks callbacks;

    View.OnClickListener clickListener = new PlaylistClickListener(this);

    public interface PlaylistCallbacks {
        void share(ShareType shareType);
        boolean canShare(ShareType shareType);
        void handleUri(Uri uri);
        void showPlaylists();
    }

    public PlaylistFragment() {
    }

    public static PlaylistFragment newInstance() {
        PlaylistFragment fragment = new PlaylistFragment();
        return fragment;
    }

    /**
     * Does nothing until a view has created the adapter.
     */
    public static void refreshTracks() {
        if (adapter != null) {
            adapter.reloadTracks();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast if the host does not implement PlaylistCallbacks.
            callbacks = (PlaylistCallbacks) context;
        } catch (ClassCastException castException) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
        titleText = (TextView) rootView.findViewById(R.id.title);
        Typeface typeMedium = Typeface.createFromAsset(getResources().getAssets(),"fonts/FF_DIN_Condensed_Medium.otf");
        titleText.setTypeface(typeMedium);
        // Lists the current playlist's tracks at the moment the view is built; later changes
        // arrive through reloadTracks.
        adapter = new TrackListAdapter(getActivity(), PlaybackState.getInstance().getCurrentPlaylist().tracks);
        listView = (DynamicListView) rootView.findViewById(R.id.dynamiclistview);
        listView.enableDragAndDrop();
        listView.setOnItemClickListener(itemClickListener);
        // Writes the dragged order back into PlaybackState; see PlaylistMoveListener.
        listView.setOnItemMovedListener(new PlaylistMoveListener(adapter));
        // Drag and drop only starts from a long press.
        listView.setOnItemLongClickListener(new ItemLongClickListener(listView));
        listView.setAdapter(adapter);
        editZone = (LinearLayout) rootView.findViewById(R.id.edit);
        editZone.setOnClickListener(clickListener);
        playlistsMenuZone = (LinearLayout) rootView.findViewById(R.id.playlists_menu);
        playlistsMenuZone.setOnClickListener(clickListener);

        return rootView;
    }



    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    public void refreshView() {
        // Guards calls that arrive before onCreateView, such as a dialog closing before the view
        // exists.
        if (titleText != null && adapter != null) {
            adapter.reloadTracks();
            titleText.setText(PlaybackState.getInstance().getCurrentPlaylist().title);
        }
    }

    private class PlaylistMoveListener implements OnItemMovedListener {

        private final TrackListAdapter adapter;

        PlaylistMoveListener(final TrackListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onItemMoved(final int originalPosition, final int newPosition) {
            List<Track> list = adapter.getItems();
            PlaybackState.getInstance().setTracks(list);
        }
    }

    private static class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        private final DynamicListView listView;

        ItemLongClickListener(final DynamicListView listView) {
            this.listView = listView;
        }

        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            if (listView != null) {
                // AdapterView positions count header rows but the drag index does not, so the
                // header count is subtracted.
                listView.startDragging(position - listView.getHeaderViewsCount());
            }
            // Returns true to consume the long press, so it does not also count as a click.
            return true;
        }
    }
}
