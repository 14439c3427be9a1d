/*
 * Keeps one shared, lazily built object holding the player's playlists, current track, repeat and
 * shuffle flags and assorted screen state, persisted through SharedPrefs. getInstance builds it
 * with init, which clears all collections, reloads saved playlists and indices, then builds user
 * agent strings. Methods that change playlist contents call saveState, which writes the playlists
 * as JSON plus both indices and rebuilds trackUrls from the current playlist. Repeat, shuffle, the
 * current track and counters are written one key at a time by their own setters.
 * getCurrentPlaylist is the path to playlist tracks and clears pendingTracks each time it runs, so
 * saveState, refreshTrackUrls and every track method empty that list.
 */
package com.zalretec.free.util;

import android.content.Context;
import android.util.TypedValue;

import com.google.android.exoplayer.util.Util;
import com.zalretec.free.R;
import com.zalretec.free.model.BrowserCategory;
import com.zalretec.free.model.Playlist;
import com.zalretec.free.model.Playlists;
import com.zalretec.free.model.Track;
import com.zalretec.free.player.PlaylistFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PlaybackState {
    /**
     * loadState, saveState and the setters read and write under these strings, so changing one
     * loses whatever was stored under the old value.
     */
    public static final String KEY_ARTWORK_CACHE_TIME = "artwork_cache_time";
    public static final String KEY_CURRENT_TRACK = "current_track";
    public static final String KEY_HAS_ACCEPTED_TUTORIAL = "has_accepted_tutorial";
    public static final String KEY_HAS_CLOSED_ANNOUNCEMENT = "has_closed_announcement";
    public static final String KEY_PLAYLISTS = "playlists";
    public static final String KEY_PLAYLISTS_INDEX = "playlists_index";
    public static final String KEY_PLAYLIST_TRACK = "playlist_track";
    public static final String KEY_PLAYLIST_TRACK_INDEX = "playlist_track_index";
    public static final String KEY_REPEAT = "repeat";
    public static final String KEY_REVIEWED_APP = "reviewed_app";
    public static final String KEY_SHARED_FACEBOOK = "shared_facebook";
    public static final String KEY_SHARED_TWITTER = "shared_twitter";
    public static final String KEY_SHUFFLE = "shuffle";
    public static final String KEY_TOTAL_TRACKS_PLAYED = "total_tracks_played";
    private static PlaybackState instance = null;
    public com.duapps.ad.d adManager;
    public List<BrowserCategory> browserCategories;
    private Context context;
    public BrowserCategory currentCategory;
    public String currentUrl;
    public String defaultUrl;
    public String fallbackUrl;
    public boolean isDirty;
    public boolean isEditingPlaylists;
    public boolean isLoading = false;
    public boolean isEditingTracks;
    public boolean isRegistered;
    public boolean isReviewed;
    public String lastUrl;
    public Track currentTrack;
    /**
     * Index into playlists; it can point past the end, in which case getCurrentPlaylist falls back
     * to the first playlist without changing this value.
     */
    public int playlistIndex;
    public int playlistTrackIndex;
    public List<Playlist> playlists;
    /**
     * Emptied by every getCurrentPlaylist call, so entries survive only until the next playlist
     * access.
     */
    public List<Track> pendingTracks;
    public int position;
    public ArrayList<Track> recentTracks;
    public boolean repeat;
    public int selectedIndex;
    public boolean shuffle;
    public String siteUrl;
    public String homeUrl;
    public String streamUserAgent;
    public String title;
    public HashMap<String, ArrayList<Track>> tracksByKey;
    public List<Track> tracks;
    /**
     * Media URLs of the current playlist's tracks in order, duplicates kept; rebuilt by
     * refreshTrackUrls after loads, saves and index changes.
     */
    public List<String> trackUrls;
    public String userAgent;

    /**
     * The first call runs init before returning, so AndroidUtils.getAppContext must already return
     * the application by then.
     */
    public static PlaybackState getInstance() {
        if (instance == null) {
            instance = new PlaybackState();
            instance.init(AndroidUtils.getAppContext());
        }
        return instance;
    }

    /**
     * The new playlist becomes current: with two playlists already present it is added at index 2
     * and playlistIndex becomes 2, which saveState then persists.
     */
    public void addPlaylist(String title) {
        Playlist playlist = new Playlist(title);
        this.playlists.add(playlist);
        this.playlistIndex = this.playlists.size() - 1;
        saveState();
    }


    /**
     * Appends to whichever playlist getCurrentPlaylist resolves, persists, then asks
     * PlaylistFragment to redraw its track list.
     */
    public void addTrack(Track track) {
        getCurrentPlaylist().tracks.add(track);
        saveState();
        PlaylistFragment.refreshTracks();
    }

    /**
     * Each call counts one more play, even when the same track is set again; track must be
     * non-null because serialize is called on it.
     */
    public void setCurrentTrack(Track track) {
        this.currentTrack = track;
        SharedPrefs.putString(KEY_CURRENT_TRACK, track.serialize());
        incrementTotalTracksPlayed();
    }

    /**
     * This truncates, unlike AndroidUtils.dpToPx which rounds: 5 dp at density 1.5 gives 7 here
     * and 8 there.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.context.getResources().getDisplayMetrics());
    }

    /**
     * Only adds when the list is empty, so once loaded, at least one playlist is always present.
     */
    public void ensureDefaultPlaylist() {
        if (this.playlists.isEmpty()) {
            Playlist playlist = new Playlist("Playlist", new ArrayList<>());
            this.playlists.add(playlist);
            saveState();
        }
    }

    /**
     * With nothing saved the stored 0 gives a Date at the epoch, so any age check sees the cache
     * as very old.
     */
    public Date getArtworkCacheTime() {
        return new Date(SharedPrefs.getLong(KEY_ARTWORK_CACHE_TIME, 0L));
    }

    /**
     * Example: with playlistIndex 3 and two playlists, playlists.get(0) is returned and
     * playlistIndex stays 3.
     */
    public Playlist getCurrentPlaylist() {
        this.pendingTracks.clear();
        Playlist playlist;
        if (this.playlistIndex < this.playlists.size()) {
            playlist = this.playlists.get(this.playlistIndex);
        } else {
            ensureDefaultPlaylist();
            playlist = this.playlists.get(0);
        }
        return playlist;
    }

    public int getTotalTracksPlayed() {
        return SharedPrefs.getInt(KEY_TOTAL_TRACKS_PLAYED, 0);
    }

    public boolean hasAcceptedTutorial() {
        return SharedPrefs.getBoolean(KEY_HAS_ACCEPTED_TUTORIAL, false);
    }

    public void setAcceptedTutorial() {
        SharedPrefs.putBoolean(KEY_HAS_ACCEPTED_TUTORIAL, true);
    }


    /**
     * Both capability checks return false whatever the state.
     */
    public boolean isAdFree() {
        return false;
    }

    public boolean isCastAvailable() {
        return false;
    }

    /**
     * Reads the stored count and writes it back plus one; with nothing stored the first call
     * writes 1.
     */
    public void incrementTotalTracksPlayed() {
        SharedPrefs.putInt(KEY_TOTAL_TRACKS_PLAYED, getTotalTracksPlayed() + 1);
    }

    /**
     * resetState must run first because loadState fills the lists it creates; calling loadState on
     * a new instance without it would hit null lists.
     */
    public void init(Context context) {
        this.context = context;
        resetState();
        loadState();
        initUserAgents();
    }

    /**
     * Replaces the collections and clears editing, selection, review, repeat and shuffle flags in
     * memory only; currentTrack, indices and stored preferences are left unchanged.
     */
    public void resetState() {
        this.playlists = new ArrayList<>();
        this.browserCategories = new ArrayList<>();
        this.tracksByKey = new HashMap<>();
        this.recentTracks = new ArrayList<>();
        this.tracks = new ArrayList<>();
        this.trackUrls = new ArrayList<>();
        this.pendingTracks = new ArrayList<>();
        this.isEditingTracks = false;
        this.isEditingPlaylists = false;
        this.selectedIndex = 0;
        this.isReviewed = false;
        this.repeat = false;
        this.shuffle = false;
    }

    /**
     * Matches by media URL, so every entry sharing the URL goes, not just this object: [a, b, a]
     * with a removed becomes [b]. The passed track's URL must be non-null, since equals is called
     * on it.
     */
    public void removeTrack(Track track) {
        for (int i = 0; i < getCurrentPlaylist().tracks.size(); i++) {
            if (track.getMedia_url().equals(getCurrentPlaylist().tracks.get(i).getMedia_url())) {
                getCurrentPlaylist().tracks.remove(i);
                // The next entry has moved into this index, so it is checked too.
                i--;
            }
        }
        saveState();
        PlaylistFragment.refreshTracks();
    }

    public void resetShareFlags() {
        SharedPrefs.putBoolean(KEY_REVIEWED_APP, false);
        SharedPrefs.putBoolean(KEY_SHARED_FACEBOOK, false);
        SharedPrefs.putBoolean(KEY_SHARED_TWITTER, false);
    }

    /**
     * Stored playlists replace the in-memory list wholesale; the indices are read without a range
     * check, and refreshTrackUrls copes with an out-of-range playlistIndex through
     * getCurrentPlaylist's fallback.
     */
    public void loadState() {
        String json = SharedPrefs.getString(KEY_PLAYLISTS, null);
        if (json != null) {
            Playlists playlists = Playlists.create(json, Playlists.class);
            this.playlists.clear();
            this.playlists.addAll(playlists.playlists);
        }
        ensureDefaultPlaylist();
        json = SharedPrefs.getString(KEY_CURRENT_TRACK, null);
        if (json != null) {
            this.currentTrack = Track.create(json, Track.class);
        }
        this.playlistTrackIndex = SharedPrefs.getInt(KEY_PLAYLIST_TRACK_INDEX, 0);
        this.playlistIndex = SharedPrefs.getInt(KEY_PLAYLISTS_INDEX, 0);
        this.repeat = SharedPrefs.getBoolean(KEY_REPEAT, false);
        this.shuffle = SharedPrefs.getBoolean(KEY_SHUFFLE, false);
        refreshTrackUrls();
    }

    /**
     * Wrapping the list in a Playlists object gives the same JSON shape loadState parses back.
     * Current track, repeat and shuffle are not written here.
     */
    public void saveState() {
        Playlists playlists = new Playlists();
        playlists.playlists.addAll(this.playlists);
        SharedPrefs.putString(KEY_PLAYLISTS, playlists.serialize());
        SharedPrefs.putInt(KEY_PLAYLIST_TRACK_INDEX, this.playlistTrackIndex);
        SharedPrefs.putInt(KEY_PLAYLISTS_INDEX, this.playlistIndex);
        refreshTrackUrls();
    }

    /**
     * Stores wall-clock milliseconds, read back by getArtworkCacheTime.
     */
    public void saveArtworkCacheTime() {
        SharedPrefs.putLong(KEY_ARTWORK_CACHE_TIME, System.currentTimeMillis());
    }

    /**
     * Each user agent combines the given resource string with app and device details from the
     * player library's helper; homeUrl and siteUrl get the same fixed address.
     */
    public void initUserAgents() {
        this.userAgent = Util.getUserAgent(AndroidUtils.getAppContext(), AndroidUtils.getString(R.string.scUserAgent));
        this.streamUserAgent = Util.getUserAgent(AndroidUtils.getAppContext(), AndroidUtils.getString(R.string.scStreamUserAgent));
        this.homeUrl = "http://www.songportal.example";
        this.siteUrl = "http://www.songportal.example";
    }

    /**
     * Persists only the playlist index and refreshes trackUrls; an index past the end is stored as
     * given and resolves to the first playlist.
     */
    public void setCurrentPlaylistIndex(int index) {
        this.playlistIndex = index;
        SharedPrefs.putInt(KEY_PLAYLISTS_INDEX, this.playlistIndex);
        refreshTrackUrls();
    }

    /**
     * Writes only this key; unlike setCurrentPlaylistIndex it leaves trackUrls unchanged.
     */
    public void setPlaylistTrackIndex(int index) {
        this.playlistTrackIndex = index;
        SharedPrefs.putInt(KEY_PLAYLIST_TRACK_INDEX, index);
    }


    /**
     * Clears and refills the existing list object instead of replacing it, so anything holding the
     * playlist's tracks list sees the new contents.
     */
    public void setTracks(List<Track> list) {
        getCurrentPlaylist().tracks.clear();
        getCurrentPlaylist().tracks.addAll(list);
        saveState();
    }

    public void refreshTrackUrls() {
        this.trackUrls.clear();
        for (Track track : getCurrentPlaylist().tracks) {
            this.trackUrls.add(track.getMedia_url());
        }
    }

    /**
     * Written straight to its own key, since saveState does not save repeat or shuffle.
     */
    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
        SharedPrefs.putBoolean(KEY_REPEAT, repeat);
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
        SharedPrefs.putBoolean(KEY_SHUFFLE, shuffle);
    }
}
