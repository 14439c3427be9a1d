/*
 * Reads and writes typed values in the default shared preferences of the application context,
 * looking the store up again on every call, so the class holds no state of its own.
 */
package com.zalretec.free.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences.
 */
public class SharedPrefs {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AndroidUtils.getAppContext());
    }

    /**
     * A value stored under the key with a different type makes these getters throw
     * ClassCastException rather than return the default.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * apply updates the in-memory values at once, so a get right after sees the new value, and it
     * writes to disk in the background; a failed write is not reported to the caller.
     */
    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
