/*
 * Wraps one MediaPlayer and registers itself for each of the four callbacks it implements, turning
 * them into PlayerListener state and error notices. A source goes in through setSource or prepare,
 * which calls the SourceFactory and prepares asynchronously. onPrepared then sets the prepared
 * flag, applies any seek held in pendingPosition and starts if playWhenReady is set. Until then
 * getCurrentPosition returns the held seek and getDuration returns 0. The states sent are the
 * numbers PREPARING, READY and ENDED.
 */
package com.zalretec.free.util.player;

import android.media.MediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One android.media.MediaPlayer that plays one source at a time. A seek or a start asked for
 * before the source is prepared is kept and applied once it is.
 */
public class MediaPlayerWrapper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * These are the only values notifyState is called with; listeners get them as the second
     * argument of onStateChanged.
     */
    public static final int STATE_PREPARING = 2;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    private final MediaPlayer player = new MediaPlayer();
    /**
     * Copy-on-write, so a listener can be added while a notification loop is iterating without a
     * ConcurrentModificationException.
     */
    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    private SourceFactory source;
    /**
     * True only between onPrepared and a reset, error or release. While it is false, start, pause,
     * seek, position and duration go to these fields rather than to the player.
     */
    private boolean prepared;
    private boolean playWhenReady;
    private long pendingPosition;

    public MediaPlayerWrapper(SourceFactory source) {
        this.source = source;
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
    }

    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    /**
     * Switches to another source and prepares it; it starts when ready if playback was asked for.
     */
    public void setSource(SourceFactory source) {
        this.source = source;
        // reset returns the player to its idle state, which setDataSource needs. playWhenReady is
        // kept, so if the old source was playing, the new one starts once it is prepared.
        player.reset();
        prepared = false;
        pendingPosition = 0;
        prepare();
    }

    public void prepare() {
        try {
            source.setDataSource(player);
            player.prepareAsync();
            // Sent as soon as preparation begins; READY follows later from onPrepared.
            notifyState(STATE_PREPARING);
        } catch (Exception e) {
            notifyError(e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        // Before preparation only the flag is stored, and onPrepared acts on it.
        if (prepared) {
            if (playWhenReady) {
                player.start();
            } else {
                player.pause();
            }
        }
    }

    public void seekTo(long position) {
        if (prepared) {
            player.seekTo((int) position);
        } else {
            pendingPosition = position;
        }
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : pendingPosition;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void release() {
        prepared = false;
        player.release();
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public MediaPlayer getPlayerControl() {
        return player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // A held position of 0 means no seek, so a new source starts from the beginning.
        if (pendingPosition > 0) {
            player.seekTo((int) pendingPosition);
        }
        if (playWhenReady) {
            player.start();
        }
        notifyState(STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyState(STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion. The player needs setSource, which resets it, before it can play again.
        prepared = false;
        notifyError(new IllegalStateException("MediaPlayer error " + what + ", " + extra));
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (PlayerListener listener : listeners) {
            // The last two arguments are fixed: no rotation and square pixels.
            listener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }

    private void notifyState(int state) {
        for (PlayerListener listener : listeners) {
            listener.onStateChanged(playWhenReady, state);
        }
    }

    private void notifyError(Exception e) {
        for (PlayerListener listener : listeners) {
            listener.onError(e);
        }
    }

    public interface PlayerListener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    /**
     * Hands the player the source it is to play.
     */
    public interface SourceFactory {
        void setDataSource(MediaPlayer player) throws java.io.IOException;
    }
}
