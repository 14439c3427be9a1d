/*
 * Base class for the app's activities. onCreate stores the application and then runs the four
 * setup hooks. onResume records this activity as current, both statically and in the application,
 * then passes it to g.b; onPause passes it to g.a.
 */
package com.zalretec.free.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.a.a.g;
import com.zalretec.free.application.BaseApplication;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Global application context
     */
    protected BaseApplication application;

    private static BaseActivity current;

    public static BaseActivity getCurrent() {
        return current;
    }

    protected abstract void setupListeners();

    protected abstract void setupServices();

    protected abstract void setupExtras();

    protected abstract void setupViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        application = (BaseApplication) getApplicationContext();

        // Views must come before listeners because MainActivity.setupListeners uses the ViewPager
        // that setupViews creates.
        setupServices();
        setupViews();
        setupExtras();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        current = this;
        application.setCurrentActivity(this);

        g.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        g.a(this);
    }

}
