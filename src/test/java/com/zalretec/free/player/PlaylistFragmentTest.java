/*
 * Drives the playlist page and its playlists dialog in a launched app the way a user would, then
 * checks the shared PlaybackState singleton, the static PlaylistFragment.adapter and the playlists
 * text stored in SharedPrefs. Each test first starts tracks with Host.play, then clicks, waits
 * with Host.await or Host.idle for the asynchronous work, and asserts. The row and openDialog
 * helpers use the page view found in setUp, so they rely on setUp having run first.
 */
package com.zalretec.free.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;
import com.zalretec.free.Host;
import com.zalretec.free.R;
import com.zalretec.free.LaunchedAppTest;
import com.zalretec.free.model.Track;
import com.zalretec.free.playlist.edit.PlaylistEditDialog;
import com.zalretec.free.util.PlaybackState;
import com.zalretec.free.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class PlaylistFragmentTest extends LaunchedAppTest {

    private View page;

    @Before
    public void setUp() {
        // Page 0 is the playlist page; its root view is kept so later lookups can find the list,
        // the edit and menu buttons and the title.
        page = Host.page(activity, 0).getView();
    }

    private View row(int position) {
        // Builds a fresh row from the static adapter with no recycled view, so the row shows the
        // adapter's state at the moment of the call rather than a row already on screen.
        return PlaylistFragment.adapter.getView(position, null, (ListView) page.findViewById(R.id.dynamiclistview));
    }

    private String savedPlaylists() {
        // Null when nothing has been stored under PlaybackState.KEY_PLAYLISTS yet.
        return SharedPrefs.getString(PlaybackState.KEY_PLAYLISTS, null);
    }

    @Test
    public void playlistPageHighlightsTheCurrentTrackPlaysATappedRowEditsAndReorders() throws Exception {
        // Host.play is given index 1, and the highlight check below expects row 1 to carry the
        // selected colour.
        List<Track> tracks = Host.play(activity, 1, "r01", "r02", "r04");
        int selected = ContextCompat.getColor(activity, R.color.selected_track_background);
        assertEquals(3, PlaylistFragment.adapter.getCount());
        assertEquals(selected, ((ColorDrawable) row(1).findViewById(R.id.container).getBackground()).getColor());

        DynamicListView list = (DynamicListView) page.findViewById(R.id.dynamiclistview);
        // Only the position matters to the click listener here, so the view is null and the id 0.
        list.performItemClick(null, 2, 0);
        // Playback starts asynchronously, so the test waits until the current track is the same
        // object as tracks.get(2) and the player is running.
        Host.await(() -> PlaybackState.getInstance().currentTrack == tracks.get(2) && activity.isPlaying());
        assertEquals(2, PlaybackState.getInstance().playlistTrackIndex);
        assertEquals(selected, ((ColorDrawable) row(2).findViewById(R.id.container).getBackground()).getColor());

        // Edit mode makes each row's add tap zone visible; tapping it on row 0 drops r01, leaving
        // 2 tracks, and the stored playlists lose r01 as well.
        page.findViewById(R.id.edit).performClick();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.add_tap_zone).getVisibility());
        row(0).findViewById(R.id.add_tap_zone).performClick();
        assertEquals(2, PlaybackState.getInstance().getCurrentPlaylist().tracks.size());
        assertTrue(savedPlaylists().contains("Track r02") && !savedPlaylists().contains("Track r01"));

        // a drag swaps the rows in the adapter, then tells the move listener
        PlaylistFragment.adapter.swapItems(0, 1);
        // The move listener sits in private fields of the list's drag-and-drop handler and is
        // reached by reflection, because the test performs no real touch drag.
        Object dragHandler = ReflectionHelpers.getField(list, "mDragAndDropHandler");
        ReflectionHelpers.<OnItemMovedListener>getField(dragHandler, "mOnItemMovedListener").onItemMoved(0, 1);
        // After r01 was removed the order was r02, r04; the swap makes r04 first, both in the
        // model and in the stored text.
        assertEquals("Track r04", PlaybackState.getInstance().getCurrentPlaylist().tracks.get(0).getTitle());
        assertTrue(savedPlaylists().indexOf("Track r04") < savedPlaylists().indexOf("Track r02"));
    }

    private PlaylistEditDialog openDialog() {
        // Host.idle lets the dialog's fragment transaction run before it is looked up by the tag
        // "dialog".
        page.findViewById(R.id.playlists_menu).performClick();
        Host.idle();
        return (PlaylistEditDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void playlistsDialogCreatesSelectsAndDeletesPlaylists() throws Exception {
        Host.play(activity, 0, "r01", "r02");

        PlaylistEditDialog dialog = openDialog();
        ListView playlists = (ListView) dialog.getView().findViewById(R.id.playlists_list_view);
        // Row 0 is the existing playlist that holds the two tracks just played.
        assertEquals("2 songs", text(playlists.getAdapter().getView(0, null, playlists), R.id.track_count));
        EditText name = (EditText) dialog.getView().findViewById(R.id.new_playlist_edittext);
        name.setText("Road trip");
        // Enter creates the named playlist and makes it current, so the page title shows its name
        // and the adapter is empty.
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.idle();
        assertEquals("Road trip", text(page, R.id.title));
        assertEquals(0, PlaylistFragment.adapter.getCount());

        dialog = openDialog();
        playlists = (ListView) dialog.getView().findViewById(R.id.playlists_list_view);
        // Tapping row 0 selects the first playlist again, titled "Playlist", and its two tracks
        // return to the adapter.
        playlists.performItemClick(null, 0, 0);
        Host.idle();
        assertEquals("Playlist", text(page, R.id.title));
        assertEquals(2, PlaylistFragment.adapter.getCount());

        dialog = openDialog();
        playlists = (ListView) dialog.getView().findViewById(R.id.playlists_list_view);
        // The more tap zone puts the rows into delete mode; row 1 is the "Road trip" playlist
        // created above.
        dialog.getView().findViewById(R.id.more_tap_zone).performClick();
        View second = playlists.getAdapter().getView(1, null, playlists);
        assertEquals(View.VISIBLE, second.findViewById(R.id.delete_tap_zone).getVisibility());
        second.findViewById(R.id.delete_tap_zone).performClick();
        assertEquals(1, PlaybackState.getInstance().playlists.size());
        assertTrue(!savedPlaylists().contains("Road trip"));
        dialog.getView().findViewById(R.id.close_tap_zone).performClick();
        Host.idle();
        // Either state is accepted, since after idling the dialog may still be mid-dismissal or
        // already detached.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }
}
