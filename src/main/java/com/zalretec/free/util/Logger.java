package com.zalretec.free.util;

import android.util.Log;

import com.zalretec.free.config.Constants;

/**
 * Logcat output under one tag; log lines are written only while Constants.DEBUG is on.
 */
public class Logger {
    private static final String TAG = "FreeMusic";

    public static void log(String message) {
        if (Constants.DEBUG) {
            Log.d(TAG, message);
        }
    }

    public static void log(Throwable throwable) {
        if (Constants.DEBUG) {
            Log.w(TAG, throwable);
        }
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
