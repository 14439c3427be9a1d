/*
 * Drops a key from the service's shared cachedKeys when its formats lookup replies.
 */
package com.zalretec.free.service;

import com.zalretec.free.http.TrackFormatsResponse;
import com.zalretec.free.util.TrackUrlLoader;

class RemoveTrackCallback implements TrackUrlLoader.OnFormatsListener {
    final PlayerService service;
    final String key;
    RemoveTrackCallback(PlayerService service, String key) {
        this.service = service;
        this.key = key;
    }

    @Override
    public void onFormatsReceived(TrackFormatsResponse response) {
        // The key is removed whatever the reply holds, including null.
        PlayerService.cachedKeys.remove(key);
    }
}
