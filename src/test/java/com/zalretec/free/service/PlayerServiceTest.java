package com.zalretec.free.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zalretec.free.Host;
import com.zalretec.free.R;
import com.zalretec.free.activity.MainActivity;
import com.zalretec.free.model.Track;
import com.zalretec.free.player.SearchFragment;
import com.zalretec.free.util.CacheManager;
import com.zalretec.free.util.FileUtils;
import com.zalretec.free.util.PlaybackState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.startServer();
        activity = Host.launch().get();
    }

    /** Searches as a person would and returns the results. */
    private List<Track> search(String text) throws Exception {
        SearchFragment search = (SearchFragment) Host.page(activity, 1);
        EditText query = (EditText) search.getView().findViewById(R.id.search_query);
        query.setText(text);
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.await(() -> !PlaybackState.getInstance().tracks.isEmpty());
        return new ArrayList<>(PlaybackState.getInstance().tracks);
    }

    private void tapResult(int position) {
        SearchFragment search = (SearchFragment) Host.page(activity, 1);
        search.getView().<android.widget.ListView>findViewById(R.id.search_list_view).performItemClick(null, position, position);
    }

    @Test
    public void tappingAResultFetchesItsFormatsAndPlaysIt() throws Exception {
        Host.registerMedia("http://media.tracks.example/r10.wav", 200000);
        search("thunder");

        tapResult(0);
        Host.await(() -> activity.isPlaying2());

        assertEquals("Thunder Bay", PlaybackState.getInstance().currentTrack.getTitle());
        assertEquals("http://media.tracks.example/r10.wav", PlaybackState.getInstance().currentTrack.getPlay_url());
    }

    @Test
    public void aTrackTheServerCannotServeIsDroppedFromThePlaylistWithAToast() throws Exception {
        Track unavailable = search("paper crowns").get(0);
        PlaybackState.getInstance().addTrack(unavailable);

        tapResult(0);
        Host.await(() -> "This track is unavailable".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(PlaybackState.getInstance().getCurrentPlaylist().tracks.contains(unavailable));
        assertFalse(activity.isPlaying2());
    }

    @Test
    public void aDownloadableTrackIsCachedAndItsNextPlayUsesTheFile() throws Exception {
        ShadowStatFs.registerStats(FileUtils.getSongDir(), 100000, 100000, 100000);
        Host.registerMedia("http://media.tracks.example/r03.wav", 200000);
        Track track = search("midnight engine").get(0);
        File file = new File(FileUtils.getSongDir(), track.key);

        tapResult(0);
        Host.await(() -> activity.isPlaying2() && PlayerService.cachedKeys.isEmpty());
        assertTrue(file.isFile());
        assertEquals(1, CacheManager.getCachedTrackCount());
        assertEquals(file.length(), CacheManager.getTotalCacheSize());

        Host.registerMedia(file.getPath(), 200000);
        tapResult(0);
        Host.await(() -> activity.isPlaying2());
        assertEquals(file.getPath(), PlaybackState.getInstance().currentTrack.getPlay_url());
    }

    @Test
    public void withoutANetworkPlayingSkipsToTheNextPlaylistEntry() throws Exception {
        ShadowStatFs.registerStats(FileUtils.getSongDir(), 100000, 100000, 100000);
        Host.registerMedia("http://media.tracks.example/r03.wav", 200000);
        List<Track> tracks = search("i");
        Track cached = null;
        for (Track track : tracks) {
            if (track.getD() == 1) {
                cached = track;
            }
        }
        Track uncached = tracks.get(0);
        activity.playTrack(cached);
        Host.await(() -> activity.isPlaying2() && PlayerService.cachedKeys.isEmpty());
        PlaybackState.getInstance().addTrack(uncached);
        PlaybackState.getInstance().addTrack(cached);
        Host.registerMedia(new File(FileUtils.getSongDir(), cached.key).getPath(), 200000);

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.playTrackAt(uncached, 0);
        Host.idle();

        assertEquals(1, PlaybackState.getInstance().playlistTrackIndex);
        assertEquals(cached, PlaybackState.getInstance().currentTrack);
        assertTrue(activity.isPlaying2());
    }
}
