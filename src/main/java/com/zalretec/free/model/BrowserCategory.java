package com.zalretec.free.model;

/**
 * A genre of the music API: the name is shown, the genre is the key that list_bygenre takes.
 */
public class BrowserCategory {
    private String name;
    private String genre;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }
}
