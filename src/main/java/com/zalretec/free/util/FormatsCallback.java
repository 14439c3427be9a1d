/*
 * Handles the play-URL formats request. A non-null response reaches the loader's listener unless
 * its ret_code is -1; in that case a toast says the track is unavailable and the listener is not
 * called. Errors are always logged, and are also shown as a toast when the network is up.
 */
package com.zalretec.free.util;

import com.zalretec.free.http.TrackFormatsResponse;

import org.xutils.common.Callback;

class FormatsCallback implements Callback.CommonCallback<TrackFormatsResponse> {
    final TrackUrlLoader loader;

    FormatsCallback(TrackUrlLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(TrackFormatsResponse result) {
        handleResponse(result);
    }

    public void handleResponse(TrackFormatsResponse response){
        // A null response is dropped silently.
        if (response != null){
            if (response.getRet_code() == -1){
                ToastUtils.show("This track is unavailable");
                return;
            }
            loader.listener.onFormatsReceived(response);
        }
    }
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Offline failures get no toast, only the log line below.
        if (DeviceInfo.isNetworkAvailable(AndroidUtils.getAppContext())){
            ToastUtils.show("An Error Occurs,Please Try Others!");
        }
        Logger.log(ex.toString());
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
