/*
 * Static helpers give code without its own Context access to the app-wide context, resources,
 * main-thread Handler and current activity, which BaseApplication and BaseActivity supply. Thread
 * checks compare the caller's kernel thread id with the main thread id that BaseApplication
 * stores. Work meant for the UI either runs at once on the main thread or is posted to the main
 * Handler. Toasts requested from other threads travel as a ToastRunnable and look up the current
 * activity only when they run.
 */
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

public class AndroidUtils {
    /**
     * Shows nothing if no Activity is current. A toast requested between screens is dropped.
     */
    static void showToastNow(String message) {
        BaseActivity current = BaseActivity.getCurrent();
        if (current != null) {
            Toast.makeText(current, message, Toast.LENGTH_LONG).show();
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
     * Adding 0.5 before the int cast rounds to the nearest pixel: 7 dp at density 1.5 is 10.5 +
     * 0.5 = 11.0, giving 11.
     */
    public static int dpToPx(int dp) {
        return (int) ((dp * getAppContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Float division, then the same rounding: 10 px at density 1.5 is 6.67 + 0.5 = 7.17, giving 7.
     */
    public static int pxToDp(int px) {
        return (int) ((px / getAppContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static Handler getMainHandler() {
        return BaseApplication.getMainHandler();
    }

    /**
     * Returns the Handler's result, which is false when the main looper is quitting and the
     * runnable will not run.
     */
    public static boolean postToMainThreadDelayed(Runnable runnable, long delayMillis) {
        return getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static boolean postToMainThread(Runnable runnable) {
        return getMainHandler().post(runnable);
    }

    /**
     * Removes only pending posts of this same Runnable instance, so the caller must keep the
     * object it posted.
     */
    public static void removeFromMainThread(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }

    public static View inflateLayout(int layoutId) {
        // With a null root, the layout's top-level layout attributes produce no LayoutParams, and
        // the view is themed from the application context, not an activity.
        return LayoutInflater.from(getAppContext()).inflate(layoutId, null);
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return getResources().getColorStateList(resId);
    }

    public static boolean isOnMainThread() {
        // Process.myTid returns an int, which is widened to compare with the stored long id.
        return Process.myTid() == getMainThreadId();
    }

    /**
     * On the main thread the runnable finishes before this returns; from any other thread it is
     * only queued and this returns at once.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isOnMainThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }

    /**
     * Launching from the current activity keeps the new screen in that activity's task.
     */
    public static void startActivity(Intent intent) {
        BaseActivity current = BaseActivity.getCurrent();
        if (current != null) {
            current.startActivity(intent);
            return;
        }
        // Starting from the application context needs a new task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * A Toast is shown from the main thread, so callers on other threads post a ToastRunnable and
     * the toast may later be dropped if no activity is current then.
     */
    public static void showToast(String message) {
        if (isOnMainThread()) {
            showToastNow(message);
        } else {
            postToMainThread(new ToastRunnable(message));
        }
    }
}
