/*
 * Checks that playlists, playback position, the track URL list and the repeat and shuffle options
 * written through PlaybackState come back after Host.finish and Host.reset, and that a newly
 * started PlayerService resumes the stored track. The second process only sees what the first one
 * stored.
 */
package com.zalretec.free.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalretec.free.Host;
import com.zalretec.free.LaunchedAppTest;
import com.zalretec.free.service.PlayerService;

import org.junit.Test;

import java.util.Arrays;

public class PlaybackStateTest extends LaunchedAppTest {

    @Test
    public void playlistsPlaybackAndOptionsSurviveARestartAndTheServiceResumesTheTrack() throws Exception {
        Host.play(activity, 1, "r01", "r02");
        PlaybackState.getInstance().setRepeat(true);
        PlaybackState.getInstance().setShuffle(true);
        PlaybackState.getInstance().addPlaylist("Road trip");
        // The new playlist goes to index 1; switching back to 0 keeps the played playlist current,
        // with r02 at track index 1.
        PlaybackState.getInstance().setCurrentPlaylistIndex(0);

        // the process ends; the next one reads what was stored
        Host.finish();
        Host.reset();
        PlaybackState state = PlaybackState.getInstance();
        assertEquals(2, state.playlists.size());
        assertEquals("Road trip", state.playlists.get(1).title);
        assertEquals(0, state.playlistIndex);
        assertEquals(1, state.playlistTrackIndex);
        assertEquals("Track r02", state.currentTrack.getTitle());
        assertEquals(Arrays.asList("http://www.songportal.example/track/r01", "http://www.songportal.example/track/r02"), state.trackUrls);
        assertTrue(state.repeat && state.shuffle);

        // The media player is created asynchronously, so the wait checks for null before asking
        // whether it is playing.
        PlayerService service = Host.startService().get();
        Host.await(() -> service.mediaPlayer != null && service.mediaPlayer.getPlayer().isPlaying());
        assertEquals("http://media.tracks.example/r02.wav", state.currentTrack.getPlay_url());
    }
}
