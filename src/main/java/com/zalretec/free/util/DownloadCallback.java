/*
 * Receives xUtils progress events for one track download and, on success, tells the loader's
 * listener, logs where the file was saved and hands the track and file to CacheManager. Start and
 * finish events only log, while waiting, progress, error and cancel events do nothing.
 */
package com.zalretec.free.util;

import com.zalretec.free.model.Track;

import java.io.File;

import org.xutils.common.Callback;

class DownloadCallback implements Callback.ProgressCallback<File> {
    final TrackUrlLoader loader;
    final Track track;

    DownloadCallback(TrackUrlLoader loader, Track track) {
        this.loader = loader;
        this.track = track;
    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {
        Logger.log("开始下载" + track.getTitle());
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }

    @Override
    public void onSuccess(File result) {
        onDownloaded(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        Logger.log("下载完成" + track.getTitle());
    }

    /**
     * The listener gets null instead of a formats response here, so it must accept null;
     * loader.listener must already be set by setListener.
     */
    public void onDownloaded(File file) {
        loader.listener.onFormatsReceived(null);
        Logger.log("下载成功：" + file.getName() + "--" + file.getPath());
        CacheManager.saveTrack(track, file);
    }
}
