/*
 * Stand-in for the ad SDK (a plain stand-in that serves no ad): its set-up call.
 */
package com.duapps.ad.base;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    /** Initialises the SDK with its placement configuration (JSON). */
    public static void a(Context context, String placements) {
    }
}
