package com.zalretec.free.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.zalretec.free.activity.BaseActivity;
import com.zalretec.free.application.BaseApplication;

/**
 * Helpers for app-wide resources, main-thread posting and UI calls that work without an Activity
 * at hand.
 */
public class AndroidUtils {
    /**
     * Shows nothing if no Activity is current. A toast requested between screens is dropped. The 1
     * is Toast.LENGTH_LONG.
     */
    static void showToastNow(String str) {
        BaseActivity current = BaseActivity.getCurrent();
        if (current != null) {
            Toast.makeText(current, str, 1).show();
        }
    }

    public static Context getAppContext() {
        return BaseApplication.getInstance();
    }

    public static Thread getMainThread() {
        return BaseApplication.getMainThread();
    }

    public static long getMainThreadId() {
        return BaseApplication.getMainThreadId();
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for positive input: 5 dp at density 1.5 is
     * 7.5 + 0.5, giving 8 px. Negative input truncates toward zero instead.
     */
    public static int dpToPx(int i) {
        return (int) ((((float) i) * getAppContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Same rounding as dpToPx: 10 px at density 1.5 is 6.67 + 0.5, giving 7 dp.
     */
    public static int pxToDp(int i) {
        return (int) ((((float) i) / getAppContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static Handler getMainHandler() {
        return BaseApplication.getMainHandler();
    }

    public static boolean postToMainThreadDelayed(Runnable runnable, long j) {
        return getMainHandler().postDelayed(runnable, j);
    }

    public static boolean postToMainThread(Runnable runnable) {
        return getMainHandler().post(runnable);
    }

    public static void removeFromMainThread(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }

    /**
     * A null root means the layout's own root LayoutParams are not applied. The application
     * context means no Activity theme is applied.
     */
    public static View inflateLayout(int i) {
        return LayoutInflater.from(getAppContext()).inflate(i, null);
    }

    public static Resources getResources2() {
        return getAppContext().getResources();
    }

    public static String getString2(int i) {
        return getResources2().getString(i);
    }

    public static String[] getStringArray2(int i) {
        return getResources2().getStringArray(i);
    }

    public static int getDimensionPixelSize2(int i) {
        return getResources2().getDimensionPixelSize(i);
    }

    public static Drawable getDrawable2(int i) {
        return getResources2().getDrawable(i);
    }

    public static int getColor2(int i) {
        return getResources2().getColor(i);
    }

    public static ColorStateList getColorStateList2(int i) {
        return getResources2().getColorStateList(i);
    }

    /**
     * Compares against the Linux thread id from Process.myTid(), so getMainThreadId must hold a
     * value of that kind.
     */
    public static boolean isOnMainThread() {
        return Process.myTid() == getMainThreadId();
    }

    /**
     * Runs synchronously on the main thread and asynchronously otherwise. Callers off the main
     * thread cannot assume it has run on return.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isOnMainThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }

    /**
     * Prefers the current Activity so the new screen joins its task.
     */
    public static void startActivity2(Intent intent) {
        BaseActivity current = BaseActivity.getCurrent();
        if (current != null) {
            current.startActivity(intent);
            return;
        }
        // Starting from the application context needs a new task
        intent.addFlags(268435456);
        getAppContext().startActivity(intent);
    }

    public static void showToast(int i) {
        showToast(getString2(i));
    }

    /**
     * Toasts are posted to the main thread when called from other threads.
     */
    public static void showToast(String str) {
        if (isOnMainThread()) {
            showToastNow(str);
        } else {
            postToMainThread(new ToastRunnable(str));
        }
    }
}
