/*
 * Stand-in for ExoPlayer 1.x, which no registry serves: the audio formats a device can pass
 * through. The app only receives it, so it carries nothing.
 */
package com.google.android.exoplayer.audio;

public final class AudioCapabilities {
}
