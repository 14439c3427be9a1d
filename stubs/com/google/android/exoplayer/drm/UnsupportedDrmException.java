/*
 * Stand-in for ExoPlayer 1.x: a DRM scheme the device cannot play.
 */
package com.google.android.exoplayer.drm;

public final class UnsupportedDrmException extends Exception {
    public UnsupportedDrmException(String message) {
        super(message);
    }
}
