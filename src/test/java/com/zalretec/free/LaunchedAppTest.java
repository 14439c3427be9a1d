package com.zalretec.free;

import com.zalretec.free.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test that starts on the main screen, with the music API stand-in as the app's server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedAppTest {

    protected MainActivity activity;

    @Before
    public void launchApp() throws Exception {
        Host.reset();
        Host.startServer();
        activity = Host.launch().get();
    }

    @After
    public void finishApp() {
        Host.finish();
    }
}
