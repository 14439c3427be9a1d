package com.zalretec.free.util;

public class ToastUtils {

    /**
     * Safe from any thread; shown over the current activity.
     */
    public static void show(String message) {
        AndroidUtils.showToast(message);
    }
}
