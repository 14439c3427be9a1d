/*
 * Holds a decoded genre response: a return code and a list of BrowserCategory entries. The
 * HttpResponse annotation makes xUtils hand the body to JsonResponseParser, which fills this
 * object through fastjson.
 */
package com.zalretec.free.http;

import com.zalretec.free.model.BrowserCategory;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class GenreResponse {
    public GenreResponse() {
    }

    private int ret_code;
    private List<BrowserCategory> data;

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setData(List<BrowserCategory> data) {
        this.data = data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public List<BrowserCategory> getData() {
        return data;
    }
}
