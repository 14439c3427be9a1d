/*
 * Hosts the player screen: a ViewPager that opens on page 1, plus a controls fragment whose
 * container is hidden on the last page. It starts PlayerService in onCreate, binds to it on every
 * onStart and unbinds in onStop. The playback methods called by the player fragments forward to
 * the bound service instance. The ad object is created in onCreate and gets its listener on each
 * resume. Share requests build a caption from PlaybackState's current track and hand it to
 * ShareUtils.
 */
package com.zalretec.free.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.zalretec.free.R;
import com.zalretec.free.adapter.MainPagerAdapter;
import com.zalretec.free.model.ShareType;
import com.zalretec.free.model.Track;
import com.zalretec.free.player.PlayerControlsFragment;
import com.zalretec.free.player.PlayerFragment;
import com.zalretec.free.player.PlaylistFragment;
import com.zalretec.free.player.SearchFragment;
import com.zalretec.free.service.PlayerService;
import com.zalretec.free.util.AppInfo;
import com.zalretec.free.util.PlaybackState;
import com.zalretec.free.util.ShareUtils;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        PlayerFragment.PlayerCallbacks, PlaylistFragment.PlaylistCallbacks, SearchFragment.FragmentCallbacks {

    /**
     * Set by PlayerServiceConnection once the bind completes and null before that, so methods that
     * dereference it without a check need the bind to have happened; previousTrack and nextTrack
     * do nothing before it.
     */
    public PlayerService playerService;
    /**
     * Records whether unbindService is owed, from the moment bindService succeeds; onStop clears it
     * so a second stop never unbinds twice.
     */
    boolean bound = false;

    private MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    FrameLayout playerControlsContainer;

    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

    private static final int adPlacementId = 10644;
    private static final int adLoadCount = 5;

    /**
     * Static, so it outlives this instance; each onCreate replaces it through setupServices, and
     * onResume uses it.
     */
    static com.duapps.ad.d currentAd;

    com.duapps.ad.b_2 adEventListener = new AdEventListener(this);

    private ServiceConnection serviceConnection = new PlayerServiceConnection(this);

    /**
     * Clears the application's reference only while it still points at this activity, so
     * destroying an older activity never unsets a newer one that registered itself in onResume.
     */
    private void clearCurrentActivity() {
        Activity currentActivity = application.getCurrentActivity();
        if (currentActivity != null && currentActivity.equals(this)) {
            application.setCurrentActivity(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = new Intent(this, PlayerService.class);
        // The return value records that an unbind is owed; playerService itself is filled in
        // later, when PlayerServiceConnection receives its callback.
        bound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-attaches adEventListener and calls d() on every resume, not just the first.
        if (currentAd != null) {
            currentAd.a(adEventListener);
            currentAd.d();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
    }

    @Override
    protected void onDestroy() {
        clearCurrentActivity();

        super.onDestroy();
    }

    @Override
    protected void setupListeners() {
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Runs first among the setup hooks; starting the service with the START action keeps it
     * running apart from the bind and unbind done in onStart and onStop.
     */
    @Override
    protected void setupServices() {
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction(PlayerService.START);
        startService(intent);

        currentAd = new com.duapps.ad.d(this, adPlacementId, adLoadCount);
    }

    @Override
    protected void setupExtras() {
    }

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_main);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        // Opens on page 1 without animation; onBackPressed treats page 1 as the search page.
        viewPager.setCurrentItem(1, false);

        playerControlsContainer = (FrameLayout) findViewById(R.id.player_controls_container);

        addPlayerControlsFragment();
    }

    private void addPlayerControlsFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment playerControlsFragment = new PlayerControlsFragment();
        // Uses replace with a tag, so a repeated call swaps out the existing controls fragment
        // instead of stacking a second one.
        transaction.replace(R.id.player_controls_container, playerControlsFragment, "PlayerControlsFragment");
        transaction.commit();
    }

    @Override
    public void playTrack(Track track) {
        playerService.loadTrack(track);

        // After the load, sends empty message 1 to the static PlayerHandler.
        handler.sendEmptyMessage(1);
    }

    public void playTrackAt(Track track, int index) {
        // The index is stored in PlaybackState before playTrack loads the track.
        PlaybackState.getInstance().setPlaylistTrackIndex(index);
        playTrack(track);
    }

    public void previousTrack() {
        if (playerService != null)
            playerService.playPreviousTrack();
    }

    public void nextTrack() {
        if (playerService != null)
            playerService.playNextTrack();
    }

    public void pausePlayback() {
        playerService.pausePlayback();
    }

    public void startPlayback() {
        playerService.startPlayback();
    }

    public boolean isPlaying() {
        // Checks the service, its media player and the wrapped player in turn, so false comes back
        // both while unbound and while nothing is playing.
        return playerService != null && playerService.mediaPlayer != null && playerService.mediaPlayer.getPlayer().isPlaying();
    }

    public void seekTo(int progress) {
        playerService.seekTo(progress);
    }

    @Override
    public PlayerService getService() {
        return playerService;
    }

    @Override
    public void handleUri(Uri uri) {
    }

    @Override
    public void shareFacebook(boolean onlyImage) {
        Track track = PlaybackState.getInstance().currentTrack;

        String caption = track != null ? "I'm listening to " + track.getTitle() + " on APP_NAME!"
                : "I'm listening to songs on APP_NAME!";
        String playStore = "https://play.google.com/store/apps/details?id=" + AppInfo.getPackageName();
        // The APP_NAME token is swapped for the app_name string resource only after the track
        // branch has been chosen.
        caption = caption.replace("APP_NAME", getResources().getString(R.string.app_name));

        ShareUtils.shareText(this, caption, playStore, null);
    }

    @Override
    public void shareTwitter(boolean onlyImage) {
        // Shares exactly the same caption and store link as shareFacebook.
        shareFacebook(onlyImage);
    }

    @Override
    public boolean canShare(ShareType type) {
        return false;
    }

    @Override
    public void share(ShareType type) {
    }

    public void requestAudioFocus() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onBackPressed() {
        // On page 1, back only resets the search and never leaves the activity; every other page
        // gets the default back handling.
        switch (viewPager.getCurrentItem()) {
            case 1:
                ((SearchFragment) pagerAdapter.getItem(1)).resetSearch();
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        // With a page count of 3, selecting page 2 hides the controls, while pages 0 and 1 show
        // them and refresh the playlist fragment at index 0.
        if (pos == pagerAdapter.getCount() - 1) {
            playerControlsContainer.setVisibility(View.GONE);
        } else {
            playerControlsContainer.setVisibility(View.VISIBLE);
            ((PlaylistFragment) pagerAdapter.getItem(0)).refreshView();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void showPlaylists() {
    }

    /**
     * Static and shared by all instances; playTrack sends it message 1.
     */
    static public Handler handler = new PlayerHandler();

}
