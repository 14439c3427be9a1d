/*
 * Loads the bundled placeholder drawable as a bitmap through Glide for the notification, used when
 * the current track has no thumbnail URL; PlayerService posts it to the main thread.
 */
package com.zalretec.free.service;

import com.bumptech.glide.Glide;
import com.zalretec.free.R;
import com.zalretec.free.util.AndroidUtils;

class PlaceholderArtLoader implements Runnable {
    final PlayerService service;

    PlaceholderArtLoader(PlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Glide.with(AndroidUtils.getAppContext()).load(R.drawable.app_placeholder_bigger).asBitmap().into(new NotificationIconTarget(this));
    }
}
