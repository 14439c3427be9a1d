package com.zalretec.free.http;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * The playable formats and the thumbnails of one track; ret_code -1 means the track can't be
 * served. Decoded by JsonResponseParser like GenreResponse.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TrackFormatsResponse {
    private int ret_code;
    private List<Link> formats;
    private List<Link> thumbnails;

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setFormats(List<Link> formats) {
        this.formats = formats;
    }

    public void setThumbnails(List<Link> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public int getRet_code() {
        return ret_code;
    }

    public List<Link> getFormats() {
        return formats;
    }

    public List<Link> getThumbnails() {
        return thumbnails;
    }

    public static class Link {
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
