/*
 * Stand-in for the ad SDK (a plain stand-in that serves no ad): why a load failed.
 */
package com.duapps.ad;

public final class a_2 {

    private final String message;

    a_2(String message) {
        this.message = message;
    }

    /** The error message. */
    public String a() {
        return message;
    }
}
