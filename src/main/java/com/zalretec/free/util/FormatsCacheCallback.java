/*
 * Handles the cached formats request used for downloads, passing each response to the loader's
 * listener whether it comes from the xUtils cache or the network. Returning true from onCache
 * accepts the cached result, and errors and cancellations are ignored.
 */
package com.zalretec.free.util;

import com.zalretec.free.http.TrackFormatsResponse;

import org.xutils.common.Callback;

class FormatsCacheCallback implements Callback.CacheCallback<TrackFormatsResponse> {
    final TrackUrlLoader loader;

    FormatsCacheCallback(TrackUrlLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean onCache(TrackFormatsResponse result) {

        return handleCachedResponse(result);
    }

    @Override
    public void onSuccess(TrackFormatsResponse result) {
        handleNetworkResponse(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    public boolean handleCachedResponse(TrackFormatsResponse response) {
        // No ret_code check is made here, so failed responses also reach the listener.
        Logger.log("从缓存成功取回地址：" + response.getRet_code());
        loader.listener.onFormatsReceived(response);
        return true;
    }

    public void handleNetworkResponse(TrackFormatsResponse response) {
        Logger.log("从网络成功取回地址：" + response.getRet_code());
        loader.listener.onFormatsReceived(response);
    }
}
