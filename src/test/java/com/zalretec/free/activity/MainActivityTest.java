/*
 * Checks the main screen as launched with its player service. The pager holds the playlist, search
 * and player pages and shows search first, the controls strip sits in its container, and the
 * service is started and bound. It also checks that both share zones on the player page send the
 * current track's title and the store link through a chooser. Each test first clears the app's
 * statics and afterwards stops leftover timers and loads.
 */
package com.zalretec.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalretec.free.Host;
import com.zalretec.free.R;
import com.zalretec.free.player.PlayerControlsFragment;
import com.zalretec.free.player.PlayerFragment;
import com.zalretec.free.player.PlaylistFragment;
import com.zalretec.free.player.SearchFragment;
import com.zalretec.free.service.PlayerService;
import com.zalretec.free.util.PlaybackState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        // Cancels pending searches, image loads and the service's progress timer so they cannot
        // act during the next test.
        Host.finish();
    }

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void launchShowsThreePagesAndTheControlsStripAndBindsThePlayerService() {
        MainActivity activity = Host.launch().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        // Position 1 is the search page, the one shown at launch.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Host.page(activity, 0) instanceof PlaylistFragment);
        assertTrue(Host.page(activity, 1) instanceof SearchFragment);
        assertTrue(Host.page(activity, 2) instanceof PlayerFragment);
        for (int i = 0; i < 3; i++) {
            assertNotNull(Host.page(activity, i).getView());
        }

        Fragment controls = activity.getSupportFragmentManager().findFragmentByTag("PlayerControlsFragment");
        assertTrue(controls instanceof PlayerControlsFragment);
        // The strip's view must be attached directly under the container view, not just be
        // findable by its tag.
        assertSame(activity.findViewById(R.id.player_controls_container), controls.getView().getParent());
        assertEquals(View.VISIBLE, activity.playerControlsContainer.getVisibility());

        // Host.launch builds the service itself, so the start recorded here is the one the
        // activity asks for, with the START action.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(PlayerService.START, started.getAction());
        assertTrue(activity.bound);
        assertNotNull(activity.getService());
    }

    @Test
    public void facebookAndTwitterZonesShareWhatIsPlayingWithTheStoreLink() {
        MainActivity activity = Host.launch().get();
        PlaybackState.getInstance().setCurrentTrack(Host.track("r01"));
        View page = Host.page(activity, 2).getView();

        for (int zone : new int[]{R.id.facebook_tap_zone, R.id.twitter_tap_zone}) {
            page.findViewById(zone).performClick();
            // The started activity is the chooser; the share intent is carried inside it as
            // EXTRA_INTENT.
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The track's title, not its artist, is in the text, and both zones must produce the
            // same string.
            assertEquals("I'm listening to Track r01 on Free Music! https://play.google.com/store/apps/details?id=com.zalretec.free",
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
