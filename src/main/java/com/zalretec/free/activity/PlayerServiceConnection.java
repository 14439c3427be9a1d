/*
 * Completes MainActivity's bind. On connection it casts the binder to PlayerService.LocalBinder,
 * stores the service in activity.playerService and sets bound. On disconnection it only clears
 * bound and leaves playerService set.
 */
package com.zalretec.free.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalretec.free.service.PlayerService;

class PlayerServiceConnection implements ServiceConnection {

    final MainActivity activity;

    PlayerServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        PlayerService.LocalBinder binder = (PlayerService.LocalBinder) service;
        activity.playerService = binder.getService();
        activity.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        activity.bound = false;
    }

}
