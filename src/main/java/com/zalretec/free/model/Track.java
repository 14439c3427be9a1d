/*
 * Holds one track's metadata as strings plus an optional local File, with Gson support from
 * BaseModel. Setting the media URL also derives key as FileUtils.md5Hash of it, the same hash
 * PlayerService.applyFormats computes to record which downloads it has started. play_url and
 * thumbnails are filled from a formats response, and PlayerService.playTrack plays play_url rather
 * than media_url.
 */
package com.zalretec.free.model;

import com.zalretec.free.util.FileUtils;

import java.io.File;

public class Track extends BaseModel {
    private String id;
    private String title;
    private String thumb_url;
    private String thumbnails;
    private String media_url;
    private String play_url;
    /**
     * Counts are kept as the strings delivered; nothing here parses them.
     */
    private String playback_count;
    private String likes_count;
    private String reposts_count;
    private String username;
    private String buttonText;
    private File file;
    /**
     * PlayerService.applyFormats starts a download of the track only when this is 1.
     */
    private int d;
    /**
     * Only setMedia_url keeps this in step with media_url; Gson sets fields directly, so a Track
     * built by BaseModel.create keeps whatever key its JSON held.
     */
    public String key;
    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }
    public String getPlay_url() {
        return play_url;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
        key = FileUtils.md5Hash(media_url);
    }

    public String getPlayback_count() {
        return playback_count;
    }

    public void setPlayback_count(String playback_count) {
        this.playback_count = playback_count;
    }

    public String getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(String likes_count) {
        this.likes_count = likes_count;
    }

    public String getReposts_count() {
        return reposts_count;
    }

    public void setReposts_count(String reposts_count) {
        this.reposts_count = reposts_count;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }
}
