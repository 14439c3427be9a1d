/*
 * Returns the installed package name, read from the application context.
 */
package com.zalretec.free.util;

public class AppInfo {

    public static String getPackageName() {
        return AndroidUtils.getAppContext().getPackageName();
    }
}
