/*
 * Loads the current track's thumbnail as a bitmap through Glide and hands it to a
 * NotificationArtTarget; PlayerService posts it to the main thread when the track has a thumbnail
 * URL.
 */
package com.zalretec.free.service;

import com.bumptech.glide.Glide;
import com.zalretec.free.util.AndroidUtils;
import com.zalretec.free.util.PlaybackState;

class ArtworkLoader implements Runnable {

    final PlayerService service;

    ArtworkLoader(PlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Glide.with(AndroidUtils.getAppContext()).load(PlaybackState.getInstance().currentTrack.getThumb_url()).asBitmap().into(new NotificationArtTarget(this));
    }
}
