/*
 * Search and browse screen in which a list of genres, a list of one genre's tracks and a list of
 * search results overlap in one layout, and only one at a time is faded in and brought to the
 * front. The adapters are given lists held in the PlaybackState singleton, so the xUtils callbacks
 * append to those lists and call notifyDataSetChanged, and the data outlives the view. Small
 * listener classes hold this fragment and reach its package-private fields to react to taps, keys,
 * touches and scrolling. Track requests fetch pages of 10, and one static searchBusy flag lets a
 * single page request run at a time.
 */
package com.zalretec.free.player;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalretec.free.R;
import com.zalretec.free.adapter.BrowserCategoryAdapter;
import com.zalretec.free.adapter.TrackAdapter;
import com.zalretec.free.config.Constants;
import com.zalretec.free.model.ShareType;
import com.zalretec.free.model.Track;
import com.zalretec.free.util.Logger;
import com.zalretec.free.util.PlaybackState;
import com.zalretec.free.util.StringCipher;
import com.zalretec.free.util.TrackUrlLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Provides tools to fetch tracks for query or category
 */
public class SearchFragment extends Fragment {

    /**
     * One scheduler thread shared by every instance; cancelScheduled cancels the futures kept in
     * scheduledFutures.
     */
    static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    List<ScheduledFuture<?>> scheduledFutures = new ArrayList<>();

    /**
     * Package-private so the listener and callback classes in this package can reach these views
     * and adapters.
     */
    BrowserCategoryAdapter genreAdapter;
    ListView browserList;
    TrackAdapter tracksAdapter;
    ListView tracksList;
    ListView resultList;
    TrackAdapter resultAdapter;

    private EditText queryField;
    private TextView titleLabel;

    private ImageView backIcon;
    private LinearLayout backIconTapZone;
    private ImageView searchIcon;
    private LinearLayout searchIconTapZone;
    private LinearLayout searchView;
    private LinearLayout headerView;

    LinearLayout welcomeTutorial;

    /**
     * Rows seen so far, first visible row plus visible row count, written by SearchScrollListener
     * on each scroll and read when scrolling stops.
     */
    int scrollOffset;
    /**
     * Static, so it is shared by every instance and by both genre paging and search paging: while
     * one page request is open, any other is dropped. TracksCallback and SearchResultCallback
     * reset it in onFinished.
     */
    static boolean searchBusy = false;

    /**
     * Host activity, set in onAttach and set to null in onDetach.
     */
    FragmentCallbacks callbacks;

    /**
     * Each listener keeps a reference to this fragment and is created with it, before any view
     * exists.
     */
    View.OnTouchListener touchListener = new SearchTouchListener(this);
    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    View.OnKeyListener keyListener = new SearchKeyListener(this);
    View.OnClickListener clickListener = new ControlClickListener(this);

    TextWatcher textWatcher = new SearchTextWatcher(this);
    AbsListView.OnScrollListener scrollListener = new SearchScrollListener(this);

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    final void cancelScheduled() {
        // cancel(true) may interrupt a task that is already running; the futures stay in the list.
        for (ScheduledFuture<?> scheduledFuture : scheduledFutures) {
            scheduledFuture.cancel(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        queryField = (EditText)view.findViewById(R.id.search_query);
        queryField.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/FF_DIN_Condensed_Medium.otf"));
        // Both listeners go on before the query text is restored further down, so that setText
        // also reaches the watcher.
        queryField.addTextChangedListener(textWatcher);
        queryField.setOnKeyListener(keyListener);

        titleLabel = (TextView)view.findViewById(R.id.title_label);
        titleLabel.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/FF_DIN_Condensed_Medium.otf"));

        backIcon = (ImageView)view.findViewById(R.id.back_icon);
        backIconTapZone = (LinearLayout)view.findViewById(R.id.back_icon_tap_zone);
        backIconTapZone.setOnClickListener(clickListener);
        searchIcon = (ImageView)view.findViewById(R.id.search_icon);
        searchIconTapZone = (LinearLayout)view.findViewById(R.id.search_icon_tap_zone);
        searchIconTapZone.setOnClickListener(clickListener);
        searchView = (LinearLayout)view.findViewById(R.id.search_view);
        headerView = (LinearLayout)view.findViewById(R.id.header_view);

        browserList = (ListView)view.findViewById(R.id.browser_list_view);
        // The adapters are given the PlaybackState lists, which the callbacks later fill.
        genreAdapter = new BrowserCategoryAdapter(getActivity(), PlaybackState.getInstance().browserCategories);
        browserList.setAdapter(genreAdapter);
        browserList.setOnItemClickListener(itemClickListener);
        browserList.setOnTouchListener(touchListener);

        tracksList = (ListView)view.findViewById(R.id.browser_tracks_list_view);
        tracksAdapter = new TrackAdapter(getActivity(), PlaybackState.getInstance().recentTracks);
        tracksList.setAdapter(tracksAdapter);
        tracksList.setOnItemClickListener(itemClickListener);
        tracksList.setOnTouchListener(touchListener);
        tracksList.setOnScrollListener(scrollListener);

        resultList = (ListView)view.findViewById(R.id.search_list_view);
        resultAdapter = new TrackAdapter(getActivity(), PlaybackState.getInstance().tracks);
        resultList.setAdapter(resultAdapter);
        resultList.setOnScrollListener(scrollListener);
        resultList.setOnTouchListener(touchListener);
        resultList.setOnItemClickListener(itemClickListener);

        welcomeTutorial = (LinearLayout)view.findViewById(R.id.welcome_tutorial);
        if(PlaybackState.getInstance().hasAcceptedTutorial()) {
            welcomeTutorial.setVisibility(View.GONE);
        }

        // Applies the genre or genre-track view first, so that a restored search below ends on
        // top.
        refreshVisibility();

        // returning to already opened search
        if(PlaybackState.getInstance().currentUrl != null) {
            // currentUrl holds the last submitted trimmed query, so it goes back into the field as
            // it was typed.
            queryField.setText(PlaybackState.getInstance().currentUrl);
            showSearchResults(true);
        }

        TextView welcomeText = (TextView)view.findViewById(R.id.welcome_text);
        welcomeText.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/FF_DIN_Condensed_Medium.otf"));
        // The welcome string carries an APP_NAME placeholder that is swapped for the app's name.
        welcomeText.setText(getString(R.string.welcome).replace("APP_NAME", getString(R.string.app_name)));
        TextView searchText = (TextView)view.findViewById(R.id.search_text);
        searchText.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/FF_DIN_Condensed_Medium.otf"));
        TextView startButton = (TextView)view.findViewById(R.id.start_button);
        startButton.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/FF_DIN_Condensed_Medium.otf"));
        TextView playlistText = (TextView)view.findViewById(R.id.playlist_text);
        playlistText.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/FF_DIN_Condensed_Medium.otf"));
        TextView nowPlayingText = (TextView)view.findViewById(R.id.now_playing_text);
        nowPlayingText.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/FF_DIN_Condensed_Medium.otf"));
        startButton.setOnClickListener(clickListener);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every activity creation; GenreCallback replaces browserCategories with the answer.
        loadInitialData();
    }

    private void loadInitialData() {
        loadGenres();
    }

    private void loadGenres() {
        requestGenres();
    }

    private void requestGenres() {
        // Every request goes to one endpoint; the method name and arguments are built as common
        // params, encoded with StringCipher and sent as the single music query parameter.
        RequestParams entity = new RequestParams("http://api.tracks.example/music.php");
        // Genres may be served from the xUtils cache for up to seven days; GenreCallback.onCache
        // decides whether a cached reply is used.
        entity.setCacheMaxAge(TimeUnit.DAYS.toMillis(7));
        RequestParams params = TrackUrlLoader.createCommonParams();
        params.addQueryStringParameter("m", "show_genres");
        entity.addQueryStringParameter("music", StringCipher.encode(params.toString()));

        x.http().get(entity, new GenreCallback(this));
    }

    final void loadGenreTracks(String genre, final int offset) {
        // If we're already loading results, bail
        if(searchBusy) {
            return;
        }

        // If there were exact X results already - repeat request
        // Ignore when a page came back with another amount, assume we reached the end
        int diff = PlaybackState.getInstance().recentTracks.size() % 10;
        // Worked example: 20 tracks gives 0, so a page at offset 20 is asked for; 17 tracks gives
        // 7, meaning the last page was short, so nothing is sent. An empty list gives 0 and loads
        // the first page.
        if(diff == 0 || diff == -1) {
            // Set before the request is sent; TracksCallback clears it in onFinished.
            searchBusy = true;
        } else {
            return;
        }

        RequestParams entity = new RequestParams("http://api.tracks.example/music.php");
        // Genre pages may come from a one-day cache; TracksCallback.onCache returns true, so a
        // cached page is used without asking the server.
        entity.setCacheMaxAge(TimeUnit.DAYS.toMillis(1));
        RequestParams params = TrackUrlLoader.createCommonParams();
        params.addQueryStringParameter("m", "list_bygenre");
        params.addQueryStringParameter("genre", genre);
        // The limit must match the 10 used in the size check above, or the end-of-list test
        // misreads full pages.
        params.addQueryStringParameter("limit", "10");
        params.addQueryStringParameter("offset", "" + offset);
        entity.addQueryStringParameter("music", StringCipher.encode(params.toString()));
        x.http().get(entity, new TracksCallback(this));
    }

    private List<Track> addPromoTrack(List<Track> result) {
        if(PlaybackState.getInstance().adManager != null && result.size() <= 10) {
            result.add(Constants.COMPACT_ACTIONS[0], new Track());
        }
        return result;
    }

    public void submitSearch() {
        String query = queryField.getText().toString().trim();
        // An empty query, or one equal to the last submitted query, is ignored, so pressing Enter
        // twice on the same text sends one search.
        if(query.length() != 0 && !query.equals(PlaybackState.getInstance().currentUrl)) {
            PlaybackState.getInstance().currentUrl = query;
            // Emptying the result list resets paging: size 0 passes the check in
            // fetchSearchResults and the first page is offset 0.
            PlaybackState.getInstance().tracks.clear();
            try {
                // UTF-8 is always supported by Java, so the catch is not reached in practice.
                fetchSearchResults(URLEncoder.encode(query, "UTF-8"), 0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same paging rule and shared searchBusy flag as loadGenreTracks, but with no cache age, so
     * each search page goes to the server; escaped is sent in q as given.
     */
    final void fetchSearchResults(String escaped, int offset) {
        // If we're already loading results, bail
        if(searchBusy) {
            return;
        }

        // If there were exact X results already - repeat request
        // Ignore when a page came back with another amount, assume we reached the end
        int diff = PlaybackState.getInstance().tracks.size() % 10;
        if(diff == 0 || diff == -1) {
            // Cleared by SearchResultCallback.onFinished.
            searchBusy = true;
        } else {
            return;
        }

        RequestParams entity = new RequestParams("http://api.tracks.example/music.php");
        RequestParams params = TrackUrlLoader.createCommonParams();
        params.addQueryStringParameter("m", "search");
        params.addQueryStringParameter("q", escaped);
        params.addQueryStringParameter("limit", "10");
        params.addQueryStringParameter("offset", "" + offset);
        entity.addQueryStringParameter("music", StringCipher.encode(params.toString()));
        Logger.log("============================================================");
        Logger.log("搜索关键词" + escaped);
        Logger.log("搜索偏移量" + offset);
        Logger.log("============================================================");
        x.http().get(entity, new SearchResultCallback(this));
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the query field's window token, so it works whichever list was touched.
        imm.hideSoftInputFromWindow(queryField.getWindowToken(), 0);
    }

    public void clearGenreFilter() {
        // Nothing to undo when no genre is open, and titleLabel is null until onCreateView has
        // run.
        if(PlaybackState.getInstance().currentCategory == null || titleLabel == null) {
            return;
        }
        titleLabel.setText(null);
        PlaybackState.getInstance().currentCategory = null;
        // With currentCategory now null, this fades the genre list and search bar back in.
        refreshVisibility();
    }

    public void resetSearch() {
        // Each step returns early on its own when there is nothing to clear.
        clearGenreFilter();
        clearQuery();
    }

    public void clearQuery() {
        // Returns early before the view exists or when the field is already empty.
        if(queryField == null || queryField.getText().toString().length() <= 0) {
            return;
        }
        queryField.setText("");
        // Forgetting the last query lets the same text be submitted again later, since
        // submitSearch compares against currentUrl.
        PlaybackState.getInstance().currentUrl = null;
        showSearchResults(false);
    }

    public void showSearchResults(boolean visible) {
        // Views are faded by alpha, which leaves them in place and touchable, so bringToFront is
        // what puts the shown list on top for touches.
        if(visible) {
            resultList.animate().alpha(1f).setDuration(500);
            browserList.animate().alpha(0f).setDuration(500);
            tracksList.animate().alpha(0f).setDuration(500);
            resultList.bringToFront();
            // setting icon immediately before feed results
            searchIcon.setImageResource(R.drawable.back_arrow);
            // Sizes are given in dp and turned into pixels, e.g. 20 dp at a density of 3.0 becomes
            // 60 px; the search icon uses 25 dp.
            ViewGroup.LayoutParams layoutParams = searchIcon.getLayoutParams();
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    getResources().getDisplayMetrics());
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    getResources().getDisplayMetrics());
            searchIcon.setLayoutParams(layoutParams);
            // Brought forward after the result list so the search bar stays above it.
            searchView.bringToFront();
        } else {
            resultList.animate().alpha(0f).setDuration(500);
            browserList.animate().alpha(1f).setDuration(500);
            tracksList.animate().alpha(0f).setDuration(500);
            browserList.bringToFront();
            searchIcon.setImageResource(R.drawable.search);
            ViewGroup.LayoutParams layoutParams = searchIcon.getLayoutParams();
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                    getResources().getDisplayMetrics());
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                    getResources().getDisplayMetrics());
            searchIcon.setLayoutParams(layoutParams);
        }
    }

    public void refreshVisibility() {
        // A chosen genre shows its track list and a header with the genre's name and hides the
        // search bar; otherwise the genre list and search bar return.
        if(PlaybackState.getInstance().currentCategory != null) {

            browserList.animate().alpha(0f).setDuration(500);
            headerView.animate().alpha(1f).setDuration(500);
            searchView.animate().alpha(0f).setDuration(500);
            tracksList.animate().alpha(1f).setDuration(500);
            tracksList.bringToFront();
            titleLabel.setText(PlaybackState.getInstance().currentCategory.getName());
            headerView.bringToFront();
        } else {
            browserList.animate().alpha(1f).setDuration(500);
            headerView.animate().alpha(0f).setDuration(500);
            searchView.animate().alpha(1f).setDuration(500);
            tracksList.animate().alpha(0f).setDuration(500);
            browserList.bringToFront();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentCallbacks; any other host fails at attach time.
        if(context instanceof  FragmentCallbacks) {
            callbacks = (FragmentCallbacks)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    /**
     * Implemented by the host activity; ItemClickListener calls playTrack when a track row is
     * tapped.
     */
    public interface FragmentCallbacks {
        void handleUri(Uri uri);
        void playTrack(Track track);
        boolean canShare(ShareType type);
        void share(ShareType type);
    }
}
