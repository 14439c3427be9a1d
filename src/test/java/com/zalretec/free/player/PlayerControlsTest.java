/*
 * Drives the controls strip and the player page of a launched app, using catalogue tracks
 * registered with the host's player, each 200 s long. One test plays, pauses and steps the strip
 * through three tracks and checks that stepping wraps at both ends. Another toggles repeat and
 * shuffle, checks they are stored in shared preferences and tint the buttons, then seeks while
 * paused and reads the elapsed and remaining times. The last does the same on the player page and
 * checks that forward and previous do nothing without a bound service.
 */
package com.zalretec.free.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalretec.free.Host;
import com.zalretec.free.R;
import com.zalretec.free.LaunchedAppTest;
import com.zalretec.free.model.Track;
import com.zalretec.free.util.PlaybackState;
import com.zalretec.free.util.SharedPrefs;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class PlayerControlsTest extends LaunchedAppTest {

    /**
     * Looked up on each call, so assertions read the view as it is after a click.
     */
    private View strip() {
        return activity.getSupportFragmentManager().findFragmentByTag("PlayerControlsFragment").getView();
    }

    /**
     * Advances the main looper's clock so the periodic one-second UI refresh runs before texts,
     * icons or the seek bar are read.
     */
    private static void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int icon(View view, int id) {
        // The resource id the drawable was created from, so it can be compared with R.drawable
        // ids.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int tint(View view, int id) {
        // The on and off states of a button are shown through a colour filter; this reads that
        // filter's colour.
        return ((PorterDuffColorFilter) ((ImageView) view.findViewById(id)).getColorFilter()).getColor();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void stripPlaysAndPausesAndStepsThroughThePlaylistWrappingAtBothEnds() throws Exception {
        // Index 0 plays r01, so the playlist order is r01, r02, r04 with r01 current.
        List<Track> tracks = Host.play(activity, 0, "r01", "r02", "r04");

        strip().findViewById(R.id.play_pause_button).performClick();
        assertFalse(activity.isPlaying());
        assertEquals(R.drawable.play, icon(strip(), R.id.play_pause_button));
        strip().findViewById(R.id.play_pause_button).performClick();
        // Resuming is awaited on the main looper rather than asserted at once.
        Host.await(() -> activity.isPlaying());
        tick(1);
        // The tick lets the periodic refresh set the icon after resuming.
        assertEquals(R.drawable.pause, icon(strip(), R.id.play_pause_button));

        strip().findViewById(R.id.previous_tap_zone).performClick();
        // Previous from index 0 wraps to index 2, which is r04.
        Host.await(() -> PlaybackState.getInstance().currentTrack == tracks.get(2) && activity.isPlaying());
        strip().findViewById(R.id.forward_tap_zone).performClick();
        // Forward from index 2 wraps back to index 0, and the stored playlist index follows.
        Host.await(() -> PlaybackState.getInstance().currentTrack == tracks.get(0) && activity.isPlaying());
        assertEquals(0, PlaybackState.getInstance().playlistTrackIndex);
    }

    @Test
    public void stripTogglesRepeatAndShuffleSeeksAndShowsElapsedAndRemainingTime() throws Exception {
        Host.play(activity, 0, "r01");
        int enabled = ContextCompat.getColor(activity, R.color.option_enabled);

        strip().findViewById(R.id.repeat_tap_zone).performClick();
        strip().findViewById(R.id.shuffle_tap_zone).performClick();
        // Both options are saved under their PlaybackState keys, not just held in memory.
        assertTrue(SharedPrefs.getBoolean(PlaybackState.KEY_REPEAT, false));
        assertTrue(SharedPrefs.getBoolean(PlaybackState.KEY_SHUFFLE, false));
        assertEquals(enabled, tint(strip(), R.id.repeat_button));
        assertEquals(enabled, tint(strip(), R.id.shuffle_button));
        strip().findViewById(R.id.shuffle_tap_zone).performClick();
        assertFalse(PlaybackState.getInstance().shuffle);
        // Off means any tint other than the enabled colour.
        assertNotEquals(enabled, tint(strip(), R.id.shuffle_button));

        // Paused, so the position stays where the drag puts it.
        strip().findViewById(R.id.play_pause_button).performClick();
        SeekBar seekBar = (SeekBar) strip().findViewById(R.id.player_seekbar_with_thumb);
        PlayerControlsFragment controls = (PlayerControlsFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayerControlsFragment");
        // The listener is called directly with fromUser true, as a drag would call it; 60000 ms is
        // one minute into the track.
        controls.seekListener.onProgressChanged(seekBar, 60000, true);
        Host.idle();
        // The looper is idled first so the seek reaches the service.
        assertEquals(60000, activity.getService().getPosition());

        tick(1);
        assertEquals("01:00", text(strip(), R.id.elapsed));
        // 200000 minus 60000 leaves 140000 ms, shown as -02:20, and 60000 ms elapsed shows as
        // 01:00.
        assertEquals("-02:20", text(strip(), R.id.remaining));
        // The refresh sets the bar to the service's position, which stays at 60000 because
        // playback is paused.
        assertEquals(60000, seekBar.getProgress());
    }

    @Test
    public void playerPageShowsTheTrackAndItsProgressAndItsControlsAct() throws Exception {
        List<Track> tracks = Host.play(activity, 0, "r01", "r02");
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(2, false);
        View page = Host.page(activity, 2).getView();

        // Pausing first stops playback from moving the position past the seek before the times are
        // read.
        page.findViewById(R.id.play_pause_button).performClick();
        assertFalse(activity.isPlaying());
        PlayerFragment player = (PlayerFragment) Host.page(activity, 2);
        player.seekListener.onProgressChanged((SeekBar) page.findViewById(R.id.player_seekbar), 30000, true);
        Host.idle();
        tick(1);
        assertEquals("Track r01", text(page, R.id.track_title));
        assertEquals("Artist r01", text(page, R.id.track_artist));
        assertEquals("00:30", text(page, R.id.elapsed));
        // 200 s minus 30 s leaves 170 s, shown as -02:50.
        assertEquals("-02:50", text(page, R.id.remaining));
        // Waits for the thumbnail to load. The drawable stays null or the default art until the
        // image arrives.
        Host.await(() -> ((ImageView) page.findViewById(R.id.album_art)).getDrawable() != null
                && shadowOf(((ImageView) page.findViewById(R.id.album_art)).getDrawable()).getCreatedFromResId() != R.drawable.default_album_art);

        page.findViewById(R.id.forward_tap_zone).performClick();
        // Forward moves to index 1, r02, and playback continues.
        Host.await(() -> PlaybackState.getInstance().currentTrack == tracks.get(1) && activity.isPlaying());
        tick(1);
        assertEquals("Track r02", text(page, R.id.track_title));

        page.findViewById(R.id.repeat_tap_zone).performClick();
        assertTrue(PlaybackState.getInstance().repeat);
        assertEquals(ContextCompat.getColor(activity, R.color.option_enabled), tint(page, R.id.repeat_button));

        // Before the service is bound, forward and previous on either control set do nothing.
        activity.playerService = null;
        // With playerService set to null, none of these four clicks, on the page or on the strip,
        // may change the track.
        page.findViewById(R.id.forward_tap_zone).performClick();
        page.findViewById(R.id.previous_tap_zone).performClick();
        strip().findViewById(R.id.forward_tap_zone).performClick();
        strip().findViewById(R.id.previous_tap_zone).performClick();
        // The current track is still r02, as it was before the four clicks.
        assertEquals(tracks.get(1), PlaybackState.getInstance().currentTrack);
    }
}
