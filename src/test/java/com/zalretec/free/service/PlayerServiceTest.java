/*
 * Tests PlayerService through the launched activity: playing search results, dropping an
 * unavailable track, caching a download and replaying it from the file, skipping while offline,
 * end-of-track advance and repeat, notification buttons, start commands, audio focus and teardown.
 * Tracks come from the search helper, which types a query and waits for PlaybackState.tracks, or
 * from Host.play; Host.registerMedia makes a URL or file path playable. Playback and network
 * replies are asynchronous, so most checks wait with Host.await. KillRecordingApplication stands
 * in as the application for the notification test so the close button can be observed without
 * ending the process.
 */
package com.zalretec.free.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalretec.free.Host;
import com.zalretec.free.R;
import com.zalretec.free.LaunchedAppTest;
import com.zalretec.free.application.BaseApplication;
import com.zalretec.free.config.Constants;
import com.zalretec.free.model.Track;
import com.zalretec.free.player.PlaylistFragment;
import com.zalretec.free.player.SearchFragment;
import com.zalretec.free.util.CacheManager;
import com.zalretec.free.util.FileUtils;
import com.zalretec.free.util.PlaybackState;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PlayerServiceTest extends LaunchedAppTest {

    /** Searches as a person would and returns the results. */
    private List<Track> search(String text) throws Exception {
        // Page 1 is the search page; Enter searches at once instead of waiting for a typing pause.
        SearchFragment search = (SearchFragment) Host.page(activity, 1);
        EditText query = (EditText) search.getView().findViewById(R.id.search_query);
        query.setText(text);
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The wait ends as soon as the shared track list holds any results.
        Host.await(() -> !PlaybackState.getInstance().tracks.isEmpty());
        // Copied so later searches or state changes that alter the shared list leave the returned
        // list as it was.
        return new ArrayList<>(PlaybackState.getInstance().tracks);
    }

    private void tapResult(int position) {
        SearchFragment search = (SearchFragment) Host.page(activity, 1);
        // The position is passed as the id too; the result list only needs the position.
        search.getView().<android.widget.ListView>findViewById(R.id.search_list_view).performItemClick(null, position, position);
    }

    @Test
    public void tappingAResultFetchesItsFormatsAndPlaysIt() throws Exception {
        // Registers the media URL the tapped result resolves to, so the player can open it.
        Host.registerMedia("http://media.tracks.example/r10.wav", 200000);
        search("thunder");

        tapResult(0);
        Host.await(() -> activity.isPlaying());

        assertEquals("Thunder Bay", PlaybackState.getInstance().currentTrack.getTitle());
        assertEquals("http://media.tracks.example/r10.wav", PlaybackState.getInstance().currentTrack.getPlay_url());
    }

    @Test
    public void aTrackTheServerCannotServeIsDroppedFromThePlaylistWithAToast() throws Exception {
        Track unavailable = search("paper crowns").get(0);
        // Added to the playlist first so its removal there can be checked.
        PlaybackState.getInstance().addTrack(unavailable);

        tapResult(0);
        // The toast text is the visible sign that the unavailable path ran.
        Host.await(() -> "This track is unavailable".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(PlaybackState.getInstance().getCurrentPlaylist().tracks.contains(unavailable));
        assertFalse(activity.isPlaying());
        assertEquals(0, PlaylistFragment.adapter.getCount());
        assertFalse(PlaybackState.getInstance().trackUrls.contains(unavailable.getMedia_url()));
        // Reloading from storage shows the removal was saved, not only made in memory.
        PlaybackState.getInstance().loadState();
        assertTrue(PlaybackState.getInstance().getCurrentPlaylist().tracks.isEmpty());
    }

    @Test
    public void aDownloadableTrackIsCachedAndItsNextPlayUsesTheFile() throws Exception {
        // Reports plenty of free blocks for the song directory so the downloaded file is kept.
        ShadowStatFs.registerStats(FileUtils.getSongDir(), 100000, 100000, 100000);
        Host.registerMedia("http://media.tracks.example/r03.wav", 200000);
        Track track = search("midnight engine").get(0);
        // The cached file is expected in the song directory, named by the track's key.
        File file = new File(FileUtils.getSongDir(), track.key);

        tapResult(0);
        // Waiting for PlayerService.cachedKeys to be empty as well as playing means the file has
        // been written before it is checked.
        Host.await(() -> activity.isPlaying() && PlayerService.cachedKeys.isEmpty());
        assertTrue(file.isFile());
        assertEquals(1, CacheManager.getCachedTrackCount());
        assertEquals(file.length(), CacheManager.getTotalCacheSize());

        // The second play is expected to use the local file, so that path is made playable.
        Host.registerMedia(file.getPath(), 200000);
        tapResult(0);
        Host.await(() -> activity.isPlaying());
        assertEquals(file.getPath(), PlaybackState.getInstance().currentTrack.getPlay_url());
    }

    @Test
    public void withoutANetworkPlayingSkipsToTheNextPlaylistEntry() throws Exception {
        ShadowStatFs.registerStats(FileUtils.getSongDir(), 100000, 100000, 100000);
        Host.registerMedia("http://media.tracks.example/r03.wav", 200000);
        // The loop keeps the last result whose getD() is 1; that track is played first so its file
        // gets cached.
        List<Track> tracks = search("i");
        Track cached = null;
        for (Track track : tracks) {
            if (track.getD() == 1) {
                cached = track;
            }
        }
        Track uncached = tracks.get(0);
        activity.playTrack(cached);
        Host.await(() -> activity.isPlaying() && PlayerService.cachedKeys.isEmpty());
        // Playlist order is now the uncached track at index 0 and the cached one at index 1.
        PlaybackState.getInstance().addTrack(uncached);
        PlaybackState.getInstance().addTrack(cached);
        Host.registerMedia(new File(FileUtils.getSongDir(), cached.key).getPath(), 200000);

        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Asking for index 0 while offline skips the uncached entry and lands on the cached one at
        // index 1.
        activity.playTrackAt(uncached, 0);
        Host.idle();

        assertEquals(1, PlaybackState.getInstance().playlistTrackIndex);
        assertEquals(cached, PlaybackState.getInstance().currentTrack);
        assertTrue(activity.isPlaying());

        // With no cached entry left, it tries each once and gives up.
        PlaybackState.getInstance().removeTrack(cached);
        // The index moves to 0 but nothing new starts, so currentTrack is still the cached track
        // played before.
        activity.playTrackAt(uncached, 0);
        assertEquals(0, PlaybackState.getInstance().playlistTrackIndex);
        assertEquals(cached, PlaybackState.getInstance().currentTrack);
    }

    @Test
    public void nearItsEndATrackGivesWayToTheNextWrappingToTheFirst() throws Exception {
        // Playback starts at index 1, the last of two tracks.
        List<Track> tracks = Host.play(activity, 1, "r01", "r02");

        // Seeking close to the end hands over to the next entry, which wraps from index 1 back to
        // index 0.
        activity.seekTo(199000);
        Host.await(() -> PlaybackState.getInstance().currentTrack == tracks.get(0) && activity.isPlaying());
        assertEquals(0, PlaybackState.getInstance().playlistTrackIndex);
    }

    @Test
    public void withRepeatOnATrackNearItsEndPlaysAgainFromTheStart() throws Exception {
        List<Track> tracks = Host.play(activity, 0, "r01", "r02");
        PlaybackState.getInstance().setRepeat(true);

        activity.seekTo(199000);
        // A position under 1000 shows the same track restarted from the beginning instead of
        // advancing.
        Host.await(() -> activity.getService().getPosition() < 1000 && activity.isPlaying());
        assertSame(tracks.get(0), PlaybackState.getInstance().currentTrack);
    }

    @Test
    @Config(application = KillRecordingApplication.class)
    public void whilePlayingTheNotificationShowsTheTrackAndItsButtonsActOnThePlayer() throws Exception {
        PlayerService service = activity.getService();
        // a second start must not make each button act twice
        service.onStartCommand(new Intent(activity, PlayerService.class).setAction(PlayerService.START), 0, 2);
        List<Track> tracks = Host.play(activity, 0, "r01", "r02", "r04");

        // Waits until the notification art has an intrinsic width of 64, which this test takes as
        // the track's own thumbnail; the placeholder is checked at 128 in the next test.
        Host.await(() -> art(shadowOf(service).getLastForegroundNotification()) == 64);
        // Applying the RemoteViews inflates the notification layout into real views so its text
        // can be read.
        View content = shadowOf(service).getLastForegroundNotification().contentView.apply(activity.getApplicationContext(), null);
        assertEquals("Track r01", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Artist r01", ((TextView) content.findViewById(R.id.tv_content)).getText().toString());

        // These broadcasts are what the notification buttons send; if the second start had doubled
        // the receivers, one NEXT would skip past tracks.get(1) and the wait would not end.
        activity.sendBroadcast(new Intent(Constants.ACTION_NEXT));
        Host.await(() -> PlaybackState.getInstance().currentTrack == tracks.get(1) && activity.isPlaying());
        activity.sendBroadcast(new Intent(Constants.ACTION_PREV));
        Host.await(() -> PlaybackState.getInstance().currentTrack == tracks.get(0) && activity.isPlaying());
        assertEquals(0, PlaybackState.getInstance().playlistTrackIndex);
        // With the player running, PLAY_PAUSE pauses it.
        activity.sendBroadcast(new Intent(Constants.ACTION_PLAY_PAUSE));
        Host.idle();
        assertFalse(activity.isPlaying());

        // Close stops the service and calls killApp, which the test application records.
        activity.sendBroadcast(new Intent(Constants.ACTION_CLOSE));
        Host.idle();
        assertEquals(PlayerService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(((KillRecordingApplication) activity.getApplication()).killed);
    }

    @Test
    public void aTrackWithoutAThumbnailShowsThePlaceholderArtInTheNotification() throws Exception {
        Track track = Host.track("r07");
        // An empty thumbnail URL leads to the placeholder art, waited for at width 128.
        track.setThumb_url("");
        activity.playTrack(track);

        Host.await(() -> art(shadowOf(activity.getService()).getLastForegroundNotification()) == 128);
    }

    /** The width of the notification's art, 0 while there is none. */
    private int art(Notification notification) {
        // No notification yet reads as 0 so the waits keep polling.
        if (notification == null) {
            return 0;
        }
        ImageView icon = (ImageView) notification.contentView.apply(activity.getApplicationContext(), null).findViewById(R.id.custom_song_icon);
        return icon.getDrawable() == null ? 0 : icon.getDrawable().getIntrinsicWidth();
    }

    @Test
    public void startCommandsActOnThePlayerAsNamed() throws Exception {
        List<Track> tracks = Host.play(activity, 0, "r01", "r02");
        PlayerService service = activity.getService();

        // Each call gets a higher start id, as successive system starts would.
        service.onStartCommand(command(PlayerService.PAUSE), 0, 2);
        assertFalse(activity.isPlaying());
        service.onStartCommand(command(PlayerService.PLAY), 0, 3);
        Host.await(() -> activity.isPlaying());
        service.onStartCommand(command(PlayerService.PLAY_PAUSE), 0, 4);
        assertFalse(activity.isPlaying());
        // SEEK takes its target position from the "progress" extra.
        service.onStartCommand(command(PlayerService.SEEK).putExtra("progress", 50000), 0, 5);
        Host.idle();
        assertEquals(50000, service.getPosition());

        service.onStartCommand(command(PlayerService.NEXT), 0, 6);
        Host.await(() -> PlaybackState.getInstance().currentTrack == tracks.get(1) && activity.isPlaying());
        // Shortly after NEXT, REWIND brings back the first track.
        service.onStartCommand(command(PlayerService.REWIND), 0, 7);
        Host.await(() -> PlaybackState.getInstance().currentTrack == tracks.get(0) && activity.isPlaying());
    }

    private Intent command(String action) {
        return new Intent(activity, PlayerService.class).setAction(action);
    }

    @Test
    public void losingFocusForAWhilePausesRegainingResumesAndLosingItForGoodGivesItUp() throws Exception {
        Host.play(activity, 0, "r01");
        ShadowAudioManager audio = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
        // The listener from the last focus request is the one the service registered, so calling
        // it imitates the system.
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;

        // A transient loss only pauses; the following gain resumes playback.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(activity.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        Host.await(() -> activity.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(activity.isPlaying());
        // A permanent loss pauses and abandons focus with the same listener.
        assertSame(focus, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void aDestroyedServiceStopsItsProgressTimer() {
        PlayerService service = activity.getService();

        service.onDestroy();
        Timer timer = ReflectionHelpers.getField(service, "progressTimer");
        // Timer.schedule throws IllegalStateException once the timer is cancelled, so the throw
        // shows onDestroy cancelled progressTimer.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new ProgressTask(service), 0));
    }

    /** Records the close button's killApp instead of ending the test JVM. */
    public static class KillRecordingApplication extends BaseApplication {
        /**
         * Set by killApp so the test can assert the close button reached it.
         */
        boolean killed;

        @Override
        public void killApp() {
            killed = true;
        }
    }
}
