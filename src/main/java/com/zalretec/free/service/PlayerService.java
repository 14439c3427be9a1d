/*
 * Plays tracks as an Android service: loadTrack resolves a track to a cached copy or a fetched
 * play URL, playTrack feeds it to a MediaPlayerWrapper, and a foreground notification mirrors the
 * state, its buttons broadcasting back to ControlReceiver. Navigation works on the PlaybackState
 * singleton's playlist, index, shuffle and repeat flags, then calls loadTrack. A Timer runs
 * ProgressTask each second, which calls replayOrAdvance near a track's end, guarded by
 * nearEndTriggered. Focus is requested before playing and abandoned on pause, and
 * AudioFocusListener drives pausePlayback and startPlayback. Intents reach onStartCommand, and
 * bound clients use LocalBinder.
 */
package com.zalretec.free.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.zalretec.free.R;
import com.zalretec.free.activity.MainActivity;
import com.zalretec.free.application.BaseApplication;
import com.zalretec.free.config.Constants;
import com.zalretec.free.http.TrackFormatsResponse;
import com.zalretec.free.model.Track;
import com.zalretec.free.util.AndroidUtils;
import com.zalretec.free.util.CacheManager;
import com.zalretec.free.util.DeviceInfo;
import com.zalretec.free.util.FileUtils;
import com.zalretec.free.util.Logger;
import com.zalretec.free.util.PlaybackState;
import com.zalretec.free.util.StringUtils;
import com.zalretec.free.util.TrackUrlLoader;
import com.zalretec.free.util.player.DefaultSourceFactory;
import com.zalretec.free.util.player.MediaPlayerWrapper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public class PlayerService extends Service implements AudioCapabilitiesReceiver.Listener, MediaPlayerWrapper.PlayerListener {
    /**
     * Action strings for intents sent to this service; onStartCommand compares the incoming action
     * against each of them.
     */
    public static final String START = "com.song.music.Service.PlayerService.START";
    public static final String PLAY_PAUSE = "com.song.music.Service.PlayerService.PLAY_PAUSE";
    public static final String CHANGE_TRACK = "com.song.music.Service.PlayerService.CHANGE_TRACK";
    public static final String SEEK = "com.song.music.Service.PlayerService.SEEK";
    public static final String PLAY = "com.song.music.Service.PlayerService.PLAY";
    public static final String PAUSE = "com.song.music.Service.PlayerService.PAUSE";
    public static final String REWIND = "com.song.music.Service.PlayerService.REWIND";
    public static final String NEXT = "com.song.music.Service.PlayerService.NEXT";
    /**
     * Null until playTrack first creates it with focus granted, and null again after
     * releasePlayer.
     */
    public MediaPlayerWrapper mediaPlayer;
    private final IBinder binder = new LocalBinder();
    /**
     * Position saved by releasePlayer; playTrack seeks a newly created player to it.
     */
    private long savedPosition;
    private boolean needsPrepare;
    private Uri playUri;

    private Handler mainHandler;
    private AudioCapabilitiesReceiver capabilitiesReceiver;
    private MediaCodecInfo.AudioCapabilities audioCapabilities;
    /**
     * Hashes of media URLs whose download has been started; applyFormats checks it and adds to it,
     * and onCreate replaces it with an empty list.
     */
    public static List<String> cachedKeys;

    AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
    AudioManager audioManager;

    /**
     * Fetches the AudioManager into the field used by pausePlayback and AudioFocusListener, then
     * asks for lasting music-stream focus; only a granted request returns true, and playTrack and
     * startPlayback both check it.
     */
    public boolean requestAudioFocus() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Request audio focus for playback
        int result = audioManager.requestAudioFocus(focusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Created once in onCreate; startPlayback starts it the first time, and since a Thread can
     * start only once, later calls take the direct path.
     */
    Thread playbackThread;

    /**
     * Id given to startForeground, so each refresh replaces the same notification.
     */
    int notificationId = 101;
    int activityRequestCode = 1;

    @Override
    public void onCreate() {
        super.onCreate();

        capabilitiesReceiver = new AudioCapabilitiesReceiver(getApplicationContext(), this);
        cachedKeys = new ArrayList<>();
        playbackThread = new Thread(new PlaybackStarter(this));
        mainHandler = new Handler(Looper.getMainLooper());
        // Polls from 0 ms with a 1000 ms period; ProgressTask runs on the Timer's own thread, not
        // the main thread.
        progressTimer = new Timer();
        progressTimer.schedule(new ProgressTask(this), 0, 1000);

        // The notification buttons broadcast these actions, and ControlReceiver handles them. It is
        // registered once for the service's life, so each broadcast is handled once.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_CLOSE);
        filter.addAction(Constants.ACTION_NEXT);
        filter.addAction(Constants.ACTION_PLAY_PAUSE);
        filter.addAction(Constants.ACTION_PREV);

        filter.setPriority(Integer.MAX_VALUE);
        controlReceiver = new ControlReceiver();
        registerReceiver(controlReceiver, filter);

        // Resumes the track left in PlaybackState once the service is set up, but only if that
        // track has a media URL.
        if (PlaybackState.getInstance().currentTrack != null && PlaybackState.getInstance().currentTrack.getMedia_url() != null)
            loadTrack(PlaybackState.getInstance().currentTrack);
    }

    private Timer progressTimer;
    /**
     * Set by ProgressTask once it has reacted to the end of a track, and cleared by playTrack so
     * the next track can trigger again.
     */
    boolean nearEndTriggered;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without an action, falls through to the default return.
        if (intent != null && intent.getAction() != null) {
            // START itself does nothing here.
            if (!intent.getAction().equals(START)) {
                // Toggles on the player's current state, so the same action both pauses and
                // resumes.
                if (intent.getAction().equals(PLAY_PAUSE)) {
                    if (mediaPlayer.getPlayerControl().isPlaying()) {
                        pausePlayback();
                    } else {
                        startPlayback();
                    }
                }

                if (intent.getAction().equals(PLAY)) {
                    startPlayback();
                }
                if (intent.getAction().equals(PAUSE)) {
                    pausePlayback();

                }
                if (intent.getAction().equals(REWIND)) {
                    playPreviousTrack();
                }
                if (intent.getAction().equals(NEXT)) {
                    playNextTrack();
                }
                if (intent.getAction().equals(CHANGE_TRACK)) {

                }
                if (intent.getAction().equals(SEEK)) {
                    int progress = intent.getIntExtra("progress", 0);
                    if (mediaPlayer != null)
                        mediaPlayer.seekTo(progress);
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private ControlReceiver controlReceiver;

    /**
     * Builds a notification action whose PendingIntent delivers the given action to this service's
     * onStartCommand, with request code 1 and no flags.
     */
    private NotificationCompat.Action createAction(int icon, String title, String action) {
        Intent intent = new Intent(getApplicationContext(), PlayerService.class);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, 0);
        return new NotificationCompat.Action.Builder(icon, title, pendingIntent).build();
    }


    /**
     * Builds the custom notification for PlaybackState's current track with the given art; it
     * reads both the current track and the player, so both must exist.
     */
    Notification buildNotification(Bitmap art) {
        Track track = PlaybackState.getInstance().currentTrack;
        android.support.v7.app.NotificationCompat.Builder notificationBuilder = new android.support.v7.app.NotificationCompat.Builder(this);
        RemoteViews notificationCustomView = new RemoteViews(getPackageName(), R.layout.notification_control);
        notificationCustomView.setImageViewBitmap(R.id.custom_song_icon, art);
        notificationCustomView.setTextViewText(R.id.tv_title, track.getTitle());
        notificationCustomView.setTextViewText(R.id.tv_content, track.getUsername());

        // The button shows pause while playing and play otherwise, reflecting the state at build
        // time, so a rebuild follows each play or pause.
        if (mediaPlayer.getPlayerControl().isPlaying()) {
            notificationCustomView.setImageViewResource(R.id.btn_custom_play_pause, R.drawable.pause_media_control);
        } else {
            notificationCustomView.setImageViewResource(R.id.btn_custom_play_pause, R.drawable.play_media_control);
        }

        // Each button broadcasts a Constants action that ControlReceiver handles; the distinct
        // request codes 0 to 3 give each button its own PendingIntent.
        notificationCustomView.setOnClickPendingIntent(R.id.btn_custom_prev, PendingIntent.getBroadcast(this, 0, new Intent(Constants.ACTION_PREV), PendingIntent.FLAG_UPDATE_CURRENT));
        notificationCustomView.setOnClickPendingIntent(R.id.btn_custom_play_pause, PendingIntent.getBroadcast(this, 1, new Intent(Constants.ACTION_PLAY_PAUSE), PendingIntent.FLAG_UPDATE_CURRENT));
        notificationCustomView.setOnClickPendingIntent(R.id.btn_custom_next, PendingIntent.getBroadcast(this, 2, new Intent(Constants.ACTION_NEXT), PendingIntent.FLAG_UPDATE_CURRENT));
        notificationCustomView.setOnClickPendingIntent(R.id.btn_custom_close, PendingIntent.getBroadcast(this, 3, new Intent(Constants.ACTION_CLOSE), PendingIntent.FLAG_UPDATE_CURRENT));

        notificationBuilder
                .setContent(notificationCustomView)
                .setContentIntent(PendingIntent.getActivity(this, activityRequestCode, new Intent(getApplicationContext(), MainActivity.class), 0))
                .setWhen(0)
                .setShowWhen(false)
                .setTicker(track.getTitle())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.drawable.app_icon_placeholder);
        Notification notification = notificationBuilder.build();
        // Assigning rather than OR-ing leaves FLAG_ONGOING_EVENT as the only flag on the built
        // notification.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        return notification;
    }

    /**
     * Rebuilds the notification asynchronously: a loader posted to the main thread fetches the art
     * before the notification is built. With no current track nothing happens, and an empty
     * thumbnail URL selects the bundled placeholder.
     */
    private void refreshNotification() {
        if (PlaybackState.getInstance().currentTrack != null) {
            if (StringUtils.isEmpty(PlaybackState.getInstance().currentTrack.getThumb_url()))
                mainHandler.post(new PlaceholderArtLoader(this));
            else
                mainHandler.post(new ArtworkLoader(this));
        }
    }

    /**
     * Builds a source from PlaybackState's user agent and playUri, so playUri must be set first,
     * as playTrack does.
     */
    private MediaPlayerWrapper.SourceFactory createPlaybackSource() {
        return new DefaultSourceFactory(this, PlaybackState.getInstance().streamUserAgent, playUri);
    }


    /**
     * Entries skipped in a row for want of a network; loadTrack clears it as it returns.
     */
    private int offlineSkips;

    /**
     * Tries the cached copy first, then fetches a play URL over the network. With no network it
     * skips to the next playlist entry, until it has tried each entry once.
     */
    public void loadTrack(Track track) {
        Logger.log("开始获取下一首歌曲, d = " + track.getD());
        // A cached copy, when CacheManager accepts one, plays without any network request.
        if (CacheManager.useCachedTrack(track)) {
            playTrack(track);
        } else if (DeviceInfo.isNetworkAvailable(AndroidUtils.getAppContext())) {
            TrackUrlLoader loader = new TrackUrlLoader();
            loader.setListener(new PlayTrackCallback(this, track));
            try {
                loader.fetchDownloadUrl(track);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (offlineSkips++ < PlaybackState.getInstance().getCurrentPlaylist().tracks.size()) {
            playNext();
        }
        // The reset runs only as each call returns, after any nested skips, so the count built up
        // during the chain is cleared for the next loadTrack.
        offlineSkips = 0;
    }

    /**
     * Takes the first format's URL as the play URL and the first thumbnail, if any, then plays; an
     * empty format list leaves the track untouched and plays nothing.
     */
    public void applyFormats(Track track, TrackFormatsResponse data) {
        if (data.getFormats().size() > 0) {
            track.setPlay_url(data.getFormats().get(0).getUrl());
            if (data.getThumbnails() != null && data.getThumbnails().size() > 0)
                track.setThumbnails(data.getThumbnails().get(0).getUrl());

            // Same hash as the track's key from setMedia_url, used to start at most one download
            // per media URL while cachedKeys lasts.
            String keyHash = FileUtils.md5Hash(track.getMedia_url());
            if (!cachedKeys.contains(keyHash) && track.getD() == 1) {
                Logger.log("开始缓存歌曲" + track.getTitle());
                TrackUrlLoader loader = new TrackUrlLoader();
                // Added before the download starts, so a repeat call for the same track does not
                // start a second one.
                cachedKeys.add(keyHash);
                loader.setListener(new RemoveTrackCallback(this, keyHash));
                loader.downloadTrack(track, data);
            }
            playTrack(track);
        }
    }

    /**
     * Makes the track current, sends message 1 to MainActivity's handler, and plays its play URL.
     * If focus is denied, the track still becomes current but nothing plays.
     */
    public void playTrack(Track track) {
        PlaybackState.getInstance().setCurrentTrack(track);
        MainActivity.handler.sendEmptyMessage(1);
        playUri = Uri.parse(track.getPlay_url());
        if (requestAudioFocus()) {
            if (mediaPlayer != null) {
                mediaPlayer.setSource(createPlaybackSource());
                needsPrepare = false;
                refreshNotification();
            } else {
                mediaPlayer = new MediaPlayerWrapper(createPlaybackSource());
                mediaPlayer.addListener(this);
                // A new player resumes at the position saved by the last releasePlayer, or 0 on
                // first use.
                mediaPlayer.seekTo(savedPosition);
                // Set just before the check, so prepare runs on every newly created player.
                needsPrepare = true;
                if (needsPrepare) {
                    mediaPlayer.prepare();
                    needsPrepare = false;
                }

                mediaPlayer.setPlayWhenReady(true);
                refreshNotification();
            }
        }

        // Cleared even when focus was denied, so ProgressTask can fire again for whatever plays
        // next.
        nearEndTriggered = false;
    }

    /**
     * Saves the position before releasing so a later player can resume there; with no player, the
     * position and player are left alone.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            savedPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        PlaybackState.getInstance().isReviewed = false;
    }

    /**
     * Reports 0 when there is no player, and ProgressTask's duration check then does nothing.
     */
    public int getDuration() {
        if (mediaPlayer != null) {
            return (int) mediaPlayer.getDuration();
        }

        return 0;
    }

    public int getPosition() {
        if (mediaPlayer != null) {
            return (int) mediaPlayer.getCurrentPosition();
        }

        return 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so ProgressTask stops polling.
        progressTimer.cancel();
        releasePlayer();
        if (playbackThread != null) {
            Thread t = playbackThread;
            playbackThread = null;
            t.interrupt();
        }
        unregisterReceiver(controlReceiver);
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
    }

    /**
     * Only an UnsupportedDrmException changes state, by setting needsPrepare.
     */
    @Override
    public void onError(Exception e) {
        if (e instanceof UnsupportedDrmException) {
            needsPrepare = true;
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    /**
     * Gives up focus even when nothing is playing, using the audioManager set by an earlier
     * requestAudioFocus call. The notification refreshes only when a pause actually happened.
     */
    public void pausePlayback() {
        audioManager.abandonAudioFocus(focusListener);
        if (mediaPlayer != null && mediaPlayer.getPlayerControl().isPlaying()) {
            mediaPlayer.getPlayerControl().pause();
            refreshNotification();
        }
    }

    /**
     * Needs focus, a player and a current track. The first call starts playbackThread, whose
     * PlaybackStarter calls back in; by then the thread is no longer NEW, so that inner call
     * starts the player control, and both calls refresh the notification.
     */
    public void startPlayback() {
        if (requestAudioFocus()) {
            if (mediaPlayer != null && PlaybackState.getInstance().currentTrack != null) {
                if (playbackThread.getState() != Thread.State.NEW)
                    mediaPlayer.getPlayerControl().start();
                else {
                    playbackThread.start();
                }

                refreshNotification();
            }
        }
    }

    /**
     * Called by ProgressTask near a track's end: with repeat on, the current track goes through
     * loadTrack again, from cache or network; otherwise the next one plays.
     */
    public void replayOrAdvance() {
        if (PlaybackState.getInstance().repeat) {
            loadTrack(PlaybackState.getInstance().currentTrack);
        } else {
            playNextTrack();
        }
    }

    /**
     * Picks an index with Random.nextInt(count), so with 5 entries it is 0 to 4. With one entry
     * the index is left as it is, so whatever playlistTrackIndex holds is loaded. An empty
     * playlist does nothing.
     */
    public void playRandomTrack() {
        int count = PlaybackState.getInstance().getCurrentPlaylist().tracks.size();
        if (count > 0) {
            Random r = new Random();
            int i = 0;
            if (count > 1) {
                i = r.nextInt(count);
                PlaybackState.getInstance().setPlaylistTrackIndex(i);
            }
            Track track = PlaybackState.getInstance().getCurrentPlaylist().tracks.get(PlaybackState.getInstance().playlistTrackIndex);
            loadTrack(track);
        }
    }

    public void playNextTrack() {
        // Shuffle picks a random entry; otherwise playback steps forward and wraps.
        if (PlaybackState.getInstance().shuffle) {
            playRandomTrack();
        } else {
            playNext();
        }
    }

    public void playPreviousTrack() {
        int count = PlaybackState.getInstance().getCurrentPlaylist().tracks.size();
        if (count > 0) {
            // Steps back one, wrapping from the first entry to the last: with 4 entries, index 0
            // becomes 3.
            if (PlaybackState.getInstance().playlistTrackIndex - 1 >= 0) {
                PlaybackState.getInstance().setPlaylistTrackIndex(PlaybackState.getInstance().playlistTrackIndex - 1);
            } else {
                PlaybackState.getInstance().setPlaylistTrackIndex(PlaybackState.getInstance().getCurrentPlaylist().tracks.size() - 1);
            }
            loadTrack(PlaybackState.getInstance().getCurrentPlaylist().tracks.get(PlaybackState.getInstance().playlistTrackIndex));
        }
    }

    public void playNext() {
        int count = PlaybackState.getInstance().getCurrentPlaylist().tracks.size();
        if (count > 0) {
            // Steps forward, wrapping past the end: with 4 entries, index 3 becomes 0, and any
            // index at or past the end also goes to 0.
            if (PlaybackState.getInstance().playlistTrackIndex + 1 >= PlaybackState.getInstance().getCurrentPlaylist().tracks.size()) {
                PlaybackState.getInstance().setPlaylistTrackIndex(0);
            } else {
                PlaybackState.getInstance().setPlaylistTrackIndex(PlaybackState.getInstance().playlistTrackIndex + 1);
            }
            loadTrack(PlaybackState.getInstance().getCurrentPlaylist().tracks.get(PlaybackState.getInstance().playlistTrackIndex));
        }
    }


    public void seekTo(int progress) {
        if (mediaPlayer != null)
            mediaPlayer.seekTo(progress);
    }


    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    /**
     * Handles the notification buttons' broadcasts. ACTION_NEXT calls playNext, so shuffle is not
     * applied on this path, unlike the NEXT service action; ACTION_PLAY_PAUSE checks for a player
     * before reading its state.
     */
    class ControlReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.log("收到意图的动作为：" + action);
            switch (action){
                case Constants.ACTION_PREV:
                    playPreviousTrack();
                    break;
                case Constants.ACTION_NEXT:
                    playNext();
                    break;
                case Constants.ACTION_PLAY_PAUSE:
                    if (mediaPlayer != null && mediaPlayer.getPlayerControl().isPlaying()) {
                        pausePlayback();
                    } else {
                        startPlayback();
                    }
                    break;
                case Constants.ACTION_CLOSE:
                    stopService(new Intent(AndroidUtils.getAppContext(), PlayerService.class));
                    BaseApplication app = (BaseApplication) AndroidUtils.getAppContext();
                    app.killApp();
                    break;
            }
        }
    }

}
