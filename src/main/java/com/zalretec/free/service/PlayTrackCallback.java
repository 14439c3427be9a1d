/*
 * Handles the formats reply for one track. A ret_code of -1 removes the track from the shared
 * playlist and shows a toast, and any other non-null reply goes to the service to apply.
 */
package com.zalretec.free.service;

import com.zalretec.free.http.TrackFormatsResponse;
import com.zalretec.free.model.Track;
import com.zalretec.free.util.PlaybackState;
import com.zalretec.free.util.ToastUtils;
import com.zalretec.free.util.TrackUrlLoader;

class PlayTrackCallback implements TrackUrlLoader.OnFormatsListener {
    final PlayerService service;
    final Track track;
    PlayTrackCallback(PlayerService service, Track track) {
        this.service = service;
        this.track = track;
    }

    @Override
    public void onFormatsReceived(TrackFormatsResponse response){
        if (response != null && response.getRet_code() == -1) {
            // The track can't be played: drop it from the current playlist
            PlaybackState.getInstance().removeTrack(track);

            ToastUtils.show("This track is unavailable");
        } else if (response != null) {
            service.applyFormats(track, response);
        }
    }
}
