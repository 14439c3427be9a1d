/*
 * Stand-in for the ad SDK's native ad: a plain stand-in that serves no ad, so every load answers
 * its listener with an error and the ad's texts stay empty.
 */
package com.duapps.ad;

import android.content.Context;
import android.view.View;

public class d {

    private b_2 listener;

    public d(Context context, int placementId, int cacheSize) {
    }

    /** Sets the listener that hears of loads. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void d() {
        if (listener != null) {
            listener.a(this, new a_2("no ad: the ad service is a stand-in"));
        }
    }

    public void refreshAds() {
        d();
    }

    /** The ad's title. */
    public String g() {
        return null;
    }

    /** The ad's image URL. */
    public String i() {
        return null;
    }

    /** The ad's call to action. */
    public String l() {
        return null;
    }

    /** Registers the view that shows the ad, for clicks. */
    public void a(View view) {
    }
}
