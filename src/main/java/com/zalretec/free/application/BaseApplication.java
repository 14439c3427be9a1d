/*
 * Process-wide application object. onCreate publishes this instance, a main-thread Handler and the
 * main thread's identity through static getters, then initialises xUtils, builds the database
 * configuration and makes two further library calls. It also keeps the activity last registered by
 * BaseActivity.onResume, which MainActivity clears when it is destroyed.
 */
package com.zalretec.free.application;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.a.a.g;
import com.zalretec.free.util.FileUtils;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.x;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    private static Handler mainHandler;
    private static Thread mainThread;
    private static int mainThreadId;
    private static DbManager.DaoConfig daoConfig;
    private Activity currentActivity = null;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Thread getMainThread() {
        return mainThread;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // Constructed on the main thread, so this handler posts to the main looper.
        mainHandler = new Handler();
        mainThread = Thread.currentThread();
        // myTid is the kernel thread id, which is a different value from Thread.getId.
        mainThreadId = android.os.Process.myTid();

        x.Ext.init(this);
        x.Ext.setDebug(false);

        initDatabase();

        com.duapps.ad.base.a_2.a(
                this,
                "[{\"pid\":\"YOUR_AD_PID\",\"fbids\":[\"YOUR_FACEBOOK_PLACEMENT_ID\"]}]");

        g.f(false);
    }

    private void initDatabase() {
        // Only builds the configuration: a config.db file under FileUtils.getDataDir() at version
        // 1. Each open of that database enables write-ahead logging through DatabaseOpenListener.
        daoConfig = new DbManager.DaoConfig()
                .setDbName("config.db")
                .setDbDir(new File(FileUtils.getDataDir()))
                .setDbVersion(1)
                .setDbOpenListener(new DatabaseOpenListener(this))
                .setDbUpgradeListener(new DatabaseUpgradeListener(this));
    }

    public static DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
