/*
 * Receives a bitmap from Glide and puts the service in the foreground with a notification built
 * around it; PlaceholderArtLoader uses it for the placeholder image.
 */
package com.zalretec.free.service;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class NotificationIconTarget extends SimpleTarget {
    final PlaceholderArtLoader loader;

    NotificationIconTarget(PlaceholderArtLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // Glide passes an untyped resource; the cast holds because the request was made with
        // asBitmap.
        this.setIcon((Bitmap) resource, glideAnimation);
    }

    public void setIcon(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        loader.service.startForeground(loader.service.notificationId, loader.service.buildNotification(resource));
    }
}
