/*
 * Stand-in for the analytics SDK: a plain stand-in that records and sends nothing.
 */
package com.a.a;

import android.content.Context;

public final class g {

    private g() {
    }

    /** A screen paused. */
    public static void a(Context context) {
    }

    /** A screen resumed. */
    public static void b(Context context) {
    }

    /** Turns the SDK's debug mode on or off. */
    public static void f(boolean debug) {
    }
}
