package com.zalretec.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.bumptech.glide.Glide;
import com.zalretec.free.activity.MainActivity;
import com.zalretec.free.model.Track;
import com.zalretec.free.player.PlaylistFragment;
import com.zalretec.free.service.PlayerService;
import com.zalretec.free.util.PlaybackState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import musicapi.MusicApiServer;

/**
 * What the host does around the app in a test: fresh process-wide state, the music API stand-in
 * as the JVM's HTTP proxy, the service bound as Android binds it, media registered with the
 * host's player, and the main looper run until a job's answer arrives.
 */
public final class Host {

    private static MusicApiServer server;
    private static ServiceController<PlayerService> service;
    private static final List<MainActivity> launched = new ArrayList<>();

    private Host() {
    }

    /** Forgets what an earlier test left in the app's statics. */
    public static void reset() {
        ReflectionHelpers.setStaticField(PlaybackState.class, "instance", null);
        ReflectionHelpers.setStaticField(PlaylistFragment.class, "adapter", null);
        ReflectionHelpers.setStaticField(com.zalretec.free.player.SearchFragment.class, "searchBusy", false);
    }

    /**
     * Stops what would act in later tests: searches still waiting for typing to pause, image
     * loads under way (Glide outlives a test) and the service's progress timer.
     */
    public static void finish() {
        for (MainActivity activity : launched) {
            ReflectionHelpers.callInstanceMethod(page(activity, 1), "cancelScheduled");
        }
        launched.clear();
        Glide.with(RuntimeEnvironment.getApplication()).onDestroy();
        if (service != null) {
            ReflectionHelpers.<java.util.Timer>getField(service.get(), "progressTimer").cancel();
            service = null;
        }
    }

    public static void startServer() throws Exception {
        if (server == null) {
            server = MusicApiServer.start(0, new File(MusicApiServer.DEFAULT_CATALOGUE));
        }
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    public static ServiceController<PlayerService> startService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerService.class).setAction(PlayerService.START);
        service = Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), PlayerService.class),
                new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class), service.get().onBind(intent));
        return service;
    }

    /** Starts the service, then the main screen, which binds it. */
    public static ActivityController<MainActivity> launch() {
        startService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller.get());
        idle();
        return controller;
    }

    /** The host's part of playing a URL or file: its length in ms. */
    public static void registerMedia(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** A page of the main screen's pager: 0 playlist, 1 search, 2 player. */
    public static Fragment page(MainActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.container);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /**
     * A catalogue track as the API lists it ("Track id" by "Artist id"), its stream registered
     * with the host's player, 200 s long.
     */
    public static Track track(String id) {
        Track track = new Track();
        track.setId(id);
        track.setTitle("Track " + id);
        track.setUsername("Artist " + id);
        track.setMedia_url("http://www.songportal.example/track/" + id);
        track.setThumb_url("http://img.tracks.example/" + id + ".png");
        registerMedia("http://media.tracks.example/" + id + ".wav", 200000);
        return track;
    }

    /** Adds the tracks to the current playlist and plays the one at the index. */
    public static List<Track> play(MainActivity activity, int index, String... ids) throws InterruptedException {
        List<Track> tracks = new ArrayList<>();
        for (String id : ids) {
            tracks.add(track(id));
            PlaybackState.getInstance().addTrack(tracks.get(tracks.size() - 1));
        }
        activity.playTrackAt(tracks.get(index), index);
        await(() -> activity.isPlaying() && PlaybackState.getInstance().currentTrack == tracks.get(index));
        return tracks;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
