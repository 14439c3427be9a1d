/*
 * Callback handler that MainActivity attaches to currentAd. The two error and click callbacks only
 * log, while the single-argument a logs ad.g() and stores the passed object in
 * PlaybackState.adManager.
 */
package com.zalretec.free.activity;

import com.zalretec.free.util.Logger;
import com.zalretec.free.util.PlaybackState;

class AdEventListener implements com.duapps.ad.b_2 {

    final MainActivity activity;

    AdEventListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.duapps.ad.d ad, com.duapps.ad.a_2 e) {
        Logger.info("onError : " + e.a());
    }

    @Override
    public void b(com.duapps.ad.d ad) {
        Logger.info("onClick : click ad");
    }

    @Override
    public void a(com.duapps.ad.d ad) {
        Logger.info("onAdLoaded : " + ad.g());
        PlaybackState.getInstance().adManager = ad;
    }

}
