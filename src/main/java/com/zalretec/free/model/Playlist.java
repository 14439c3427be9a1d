/*
 * Pairs a title with a track list; the artwork URL is the first track's thumb_url, or null when
 * the list is empty.
 */
package com.zalretec.free.model;

import java.util.ArrayList;
import java.util.List;

public class Playlist extends BaseModel {
    public String title;
    public List<Track> tracks;

    public Playlist(String title) {
        this.title = title;
        tracks = new ArrayList<>();
    }

    public Playlist(String title, List<Track> tracks) {
        this.title = title;
        // Stores the caller's list itself, so later changes to that list show here.
        this.tracks = tracks;
    }

    public String getArtworkUrl() {
        return tracks.size() > 0 ? tracks.get(0).getThumb_url() : null;
    }

}
