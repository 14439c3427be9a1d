/*
 * Receives a Bitmap that Glide has loaded and rebuilds the player service's foreground
 * notification around that image.
 */
package com.zalretec.free.service;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class NotificationArtTarget extends SimpleTarget<Bitmap> {
    final ArtworkLoader loader;
    NotificationArtTarget(ArtworkLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        updateForegroundNotification(resource, glideAnimation);
    }

    public void updateForegroundNotification(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // Reusing the service's notification id makes startForeground replace the notification
        // already shown instead of posting a second one.
        loader.service.startForeground(loader.service.notificationId, loader.service.buildNotification(resource));
    }
}
