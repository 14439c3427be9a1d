package com.zalretec.free.http;

import com.zalretec.free.model.Track;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * A page of tracks, from list_bygenre or search; decoded by JsonResponseParser like GenreResponse.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GenerTracksResponse {
    private int ret_code;
    private List<Track> data;

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setData(List<Track> data) {
        this.data = data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public List<Track> getData() {
        return data;
    }
}
