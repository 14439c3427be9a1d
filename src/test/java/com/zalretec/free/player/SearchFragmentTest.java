/*
 * Exercises the search page of a launched app: listing genres, paging through a genre's tracks,
 * typed and Enter-triggered searches, the welcome tutorial and adding results to the playlist.
 * Server replies arrive asynchronously, so each check first waits with Host.await on an adapter
 * count. Assertions read the fragment's own fields (adapters, lists, scroll listener, the static
 * searchBusy flag) together with PlaybackState's currentCategory, currentUrl and current playlist.
 * The query field found in setUp is shared by pressEnter and the tests.
 */
package com.zalretec.free.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalretec.free.Host;
import com.zalretec.free.R;
import com.zalretec.free.LaunchedAppTest;
import com.zalretec.free.http.GenreResponse;
import com.zalretec.free.model.BrowserCategory;
import com.zalretec.free.util.PlaybackState;

import org.junit.Before;
import org.junit.Test;

public class SearchFragmentTest extends LaunchedAppTest {

    private SearchFragment search;
    private EditText query;

    @Before
    public void setUp() {
        // Page 1 is the search page; its view must already exist for the query field lookup.
        search = (SearchFragment) Host.page(activity, 1);
        query = (EditText) search.getView().findViewById(R.id.search_query);
    }

    private void pressEnter() {
        // Only the key-down event is sent, which is enough for the field's Enter handling as these
        // tests show.
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchPageListsTheServersGenresOnceHoweverOftenItOpens() throws Exception {
        // The server's genre reply holds 3 entries.
        Host.await(() -> search.genreAdapter.getCount() == 3);

        assertEquals("Rock", search.genreAdapter.getItem(0).getName());
        assertEquals("Electronic", search.genreAdapter.getItem(2).getName());

        BrowserCategory first = search.genreAdapter.getItem(0);
        // A second launch builds a new page; the wait ends once its list differs from the first
        // one's objects in count or first item, and the count must then still be 3, so reopening
        // reloads the genres without appending a second copy.
        SearchFragment again = (SearchFragment) Host.page(Host.launch().get(), 1);
        Host.await(() -> again.genreAdapter.getCount() != 3 || again.genreAdapter.getItem(0) != first);
        assertEquals(3, again.genreAdapter.getCount());
        assertEquals("Electronic", again.genreAdapter.getItem(2).getName());

        // A reply with an error code and no data, from the cache or the server, changes nothing.
        GenreResponse error = new GenreResponse();
        error.setRet_code(-1);
        // The callback is built directly on the fragment so both the cached and the network path
        // can be fed the same error reply.
        GenreCallback callback = new GenreCallback(again);
        callback.onCache(error);
        callback.onSuccess(error);
        assertEquals(3, again.genreAdapter.getCount());
    }

    @Test
    public void aGenreListsItsTracksPageByPageAndTheBackIconReturnsToTheGenres() throws Exception {
        Host.await(() -> search.genreAdapter.getCount() == 3);

        // Tapping genre 0, "Rock", sets it as the current category and loads a first page of 10
        // tracks.
        search.browserList.performItemClick(null, 0, 0);
        Host.await(() -> search.tracksAdapter.getCount() == 10);
        assertEquals("Rock", PlaybackState.getInstance().currentCategory.getName());
        assertEquals("Highway Lights", search.tracksAdapter.getTrack(0).getTitle());

        // First visible 2 plus 8 visible reaches the total of 10, the end of the list; going idle
        // there loads the next page, which adds 4 tracks for 14.
        search.scrollListener.onScroll(search.tracksList, 2, 8, 10);
        search.scrollListener.onScrollStateChanged(search.tracksList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Host.await(() -> search.tracksAdapter.getCount() == 14);
        assertEquals("Last Train Home", search.tracksAdapter.getTrack(10).getTitle());
        assertEquals("Glass House", search.tracksAdapter.getTrack(13).getTitle());

        // Leaving the genre clears the current category.
        search.getView().findViewById(R.id.back_icon_tap_zone).performClick();
        assertNull(PlaybackState.getInstance().currentCategory);
    }

    @Test
    public void typingAQueryAndPausingShowsItsMatchesAndTheBackArrowClearsIt() throws Exception {
        // No Enter is sent: the search runs once typing pauses, so the wait covers that delay; the
        // query text is also kept as currentUrl.
        query.setText("iron");
        Host.await(() -> search.resultAdapter.getCount() == 4);
        assertEquals("iron", PlaybackState.getInstance().currentUrl);
        assertEquals("Iron Valley", search.resultAdapter.getTrack(0).getUsername());

        // The search icon zone acts as the back arrow, clearing the field and currentUrl.
        search.getView().findViewById(R.id.search_icon_tap_zone).performClick();
        assertEquals("", query.getText().toString());
        assertNull(PlaybackState.getInstance().currentUrl);
    }

    @Test
    public void enterSearchesAtOnceAnEmptyQuerySendsNothingAndTheBackKeyClears() throws Exception {
        // A query of spaces only sends nothing, so searchBusy stays false and currentUrl stays
        // null.
        query.setText("   ");
        pressEnter();
        assertFalse(SearchFragment.searchBusy);
        assertNull(PlaybackState.getInstance().currentUrl);

        query.setText("Blue");
        pressEnter();
        // searchBusy is set at once on Enter, before any results arrive.
        assertTrue(SearchFragment.searchBusy);
        Host.await(() -> search.resultAdapter.getCount() == 3);

        activity.onBackPressed();
        assertEquals("", query.getText().toString());
        assertNull(PlaybackState.getInstance().currentUrl);
    }

    @Test
    public void theStartButtonHidesTheWelcomeTutorialForGood() throws Exception {
        View tutorial = search.getView().findViewById(R.id.welcome_tutorial);
        assertEquals(View.VISIBLE, tutorial.getVisibility());

        search.getView().findViewById(R.id.start_button).performClick();
        assertEquals(View.GONE, tutorial.getVisibility());

        // A fresh launch still hides the tutorial, so the choice outlives the activity.
        SearchFragment again = (SearchFragment) Host.page(Host.launch().get(), 1);
        assertEquals(View.GONE, again.getView().findViewById(R.id.welcome_tutorial).getVisibility());
    }

    @Test
    public void thePlusZoneAddsAResultToThePlaylistAndTappingAgainRemovesIt() throws Exception {
        query.setText("iron");
        pressEnter();
        Host.await(() -> search.resultAdapter.getCount() == 4);
        // The row's icon and label are held so the checks after each tap see what the tap handler
        // set on these same views.
        View row = search.resultAdapter.getView(0, null, search.resultList);
        ImageView icon = (ImageView) row.findViewById(R.id.add);
        TextView label = (TextView) row.findViewById(R.id.add_remove_label);

        row.findViewById(R.id.add_tap_zone).performClick();
        assertEquals("Midnight Engine", PlaybackState.getInstance().getCurrentPlaylist().tracks.get(0).getTitle());
        // The shadow tells which drawable resource the icon was created from.
        assertEquals(R.drawable.checkmark, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.added_to_playlist), label.getText().toString());
        assertEquals(1, PlaylistFragment.adapter.getCount());

        // A second tap on the same row undoes the add and restores the plus icon.
        row.findViewById(R.id.add_tap_zone).performClick();
        assertTrue(PlaybackState.getInstance().getCurrentPlaylist().tracks.isEmpty());
        assertEquals(R.drawable.plus, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.removed_from_playlist), label.getText().toString());
        assertEquals(0, PlaylistFragment.adapter.getCount());
    }
}
