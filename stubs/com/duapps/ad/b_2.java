/*
 * Stand-in for the ad SDK (a plain stand-in that serves no ad): the native ad listener.
 */
package com.duapps.ad;

public interface b_2 {
    /** A load failed. */
    void a(d ad, a_2 error);

    /** The ad was clicked. */
    void b(d ad);

    /** An ad loaded. */
    void a(d ad);
}
