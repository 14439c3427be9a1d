package com.zalretec.free.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;

import java.util.Locale;

/**
 * What the app reports about the device with each request, and its network and storage state.
 */
public class DeviceInfo {

    public static String getRegion(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The store that installed the app, "none" for a side-loaded one.
     */
    public static String getMarket(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "none" : installer;
    }

    public static int getAppVersion(Context context) {
        return FileUtils.getVersionCode(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Free bytes where the songs are kept.
     */
    public static long getAvailableStorage() {
        return new StatFs(FileUtils.getSongDir()).getAvailableBytes();
    }
}
