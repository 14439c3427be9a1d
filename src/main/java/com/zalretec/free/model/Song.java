/*
 * Carries a song's id, title, artist and image URL as strings, all set by the one constructor,
 * with Gson support from BaseModel.
 */
package com.zalretec.free.model;

public class Song extends BaseModel {
    public String id;
    public String songTitle;
    public String songArtist;
    public String songImageUrl;


    public Song(String id, String songTitle, String songArtist, String songImageUrl) {
        this.id = id;
        this.songTitle = songTitle;
        this.songArtist = songArtist;
        this.songImageUrl = songImageUrl;
    }
}
