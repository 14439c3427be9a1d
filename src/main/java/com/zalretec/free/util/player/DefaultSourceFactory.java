/*
 * Points a MediaPlayer at one fixed URI and sends the given user agent as an HTTP header when the
 * URI is fetched over the network.
 */
package com.zalretec.free.util.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

/**
 * A stream or a local file, requested with the app's stream user agent.
 */
public class DefaultSourceFactory implements MediaPlayerWrapper.SourceFactory {

    private final Context context;
    private final String userAgent;
    private final Uri uri;

    public DefaultSourceFactory(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void setDataSource(MediaPlayer player) throws IOException {
        // MediaPlayerWrapper.prepare calls this after each reset; an IOException thrown here is
        // caught there and passed to its listeners as an error.
        player.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
    }
}
