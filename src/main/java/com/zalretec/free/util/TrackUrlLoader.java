/*
 * Asks the remote track service for a track's media addresses and downloads track files through
 * xUtils. Each fetch packs the device query fields and the track's media URL into one "music"
 * parameter encoded by StringCipher. It then sends the request with a callback that reports back
 * through the shared listener field. setListener must be called before any response arrives,
 * because the callbacks read that field directly.
 */
package com.zalretec.free.util;

import com.zalretec.free.http.TrackFormatsResponse;
import com.zalretec.free.model.Track;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class TrackUrlLoader {
    /**
     * Read directly by all three callback classes; null until setListener is called.
     */
    OnFormatsListener listener;

    /**
     * Query fields shared by both fetch methods: region, language, market, app version and a fixed
     * os value.
     */
    public static RequestParams createCommonParams() {
        RequestParams common = new RequestParams();
        common.addQueryStringParameter("region", DeviceInfo.getRegion(AndroidUtils.getAppContext()));
        common.addQueryStringParameter("lang", DeviceInfo.getLanguage(AndroidUtils.getAppContext()));
        common.addQueryStringParameter("market", DeviceInfo.getMarket(AndroidUtils.getAppContext()));
        common.addQueryStringParameter("os", "android");
        common.addQueryStringParameter("ver", "" + DeviceInfo.getAppVersion(AndroidUtils.getAppContext()));
        return common;
    }

    public void setListener(OnFormatsListener listener) {
        this.listener = listener;
    }

    public void fetchDownloadUrl(Track track) throws UnsupportedEncodingException {
        RequestParams params = new RequestParams("http://api.example/track.php");
        //缓存时间
        params.setCacheMaxAge(3 * 60 * 1000);
        RequestParams commonParams = createCommonParams();
        commonParams.addQueryStringParameter("m", "get");
        // The media URL is percent-encoded before it is added.
        String url = URLEncoder.encode(track.getMedia_url(), "UTF-8");
        commonParams.addQueryStringParameter("url", url);

        // The whole parameter set's string form becomes one value, so the server sees only the
        // music parameter.
        params.addQueryStringParameter("music", StringCipher.encode(commonParams.toString()));

        Logger.log("正在取下载地址：" + track.getTitle() + "--" + track.getMedia_url());
        Logger.log("原始请求:"+params);
        x.http().get(params, new FormatsCacheCallback(this));
    }

    public void fetchPlayUrl(Track track) {
        RequestParams params = new RequestParams("http://api.example/track.php");
        RequestParams commonParams = createCommonParams();
        commonParams.addQueryStringParameter("m", "get");
        // No cache age is set here, and the media URL is added without encoding.
        commonParams.addQueryStringParameter("url", track.getMedia_url());
        params.addQueryStringParameter("music", StringCipher.encode(commonParams.toString()));
        x.http().get(params, new FormatsCallback(this));

    }

    /**
     * The formats argument is not used; the file is saved in the song folder under track.key, and
     * DownloadCallback caches it on success.
     */
    public void downloadTrack(Track track, TrackFormatsResponse t) {
        RequestParams downloadParams = new RequestParams(track.getPlay_url());
        downloadParams.setSaveFilePath(FileUtils.getSongDir() + "/" + track.key);
        x.http().get(downloadParams, new DownloadCallback(this, track));
    }


    public interface OnFormatsListener {
        void onFormatsReceived(TrackFormatsResponse trackFormatsResponse);
    }
}
