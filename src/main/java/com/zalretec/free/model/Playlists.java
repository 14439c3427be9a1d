/*
 * Wraps a list of Playlist objects, starting empty, with Gson support from BaseModel.
 */
package com.zalretec.free.model;

import java.util.ArrayList;
import java.util.List;

public class Playlists extends BaseModel {
    public List<Playlist> playlists;

    public Playlists() {
        playlists = new ArrayList<>();
    }
}
