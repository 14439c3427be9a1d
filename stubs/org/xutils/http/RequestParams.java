/*
 * Stand-in for xUtils 3 (org.xutils): a GET request's address, query, cache age and, for
 * downloads, the file to save to.
 */
package org.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final String uri;
    private final List<String> query = new ArrayList<>();
    private long cacheMaxAge;
    private String saveFilePath;

    public RequestParams() {
        this(null);
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /**
     * The value goes into the query as given; callers encode what needs encoding.
     */
    public void addQueryStringParameter(String name, String value) {
        query.add(name + "=" + value);
    }

    public long getCacheMaxAge() {
        return cacheMaxAge;
    }

    public void setCacheMaxAge(long cacheMaxAge) {
        this.cacheMaxAge = cacheMaxAge;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /**
     * The query alone ("a=1&b=2") when there is no address, else the whole request URL.
     */
    @Override
    public String toString() {
        String queryString = String.join("&", query);
        if (uri == null) {
            return queryString;
        }
        return query.isEmpty() ? uri : uri + (uri.contains("?") ? "&" : "?") + queryString;
    }
}
