package com.zalretec.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zalretec.free.activity.MainActivity;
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
import java.util.function.BooleanSupplier;

import musicapi.MusicApiServer;

/**
 * What the host does around the app in a test: fresh process-wide state, the music API stand-in
 * as the JVM's HTTP proxy, the service bound as Android binds it, media registered with the
 * host's player, and the main looper run until a job's answer arrives.
 */
public final class Host {

    private static MusicApiServer server;

    private Host() {
    }

    /** Forgets what an earlier test left in the app's statics. */
    public static void reset() {
        ReflectionHelpers.setStaticField(PlaybackState.class, "instance", null);
        ReflectionHelpers.setStaticField(PlaylistFragment.class, "adapter", null);
        ReflectionHelpers.setStaticField(com.zalretec.free.player.SearchFragment.class, "searchBusy", false);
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
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), PlayerService.class),
                new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class), service.get().onBind(intent));
        return service;
    }

    /** Starts the service, then the main screen, which binds it. */
    public static ActivityController<MainActivity> launch() {
        startService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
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
