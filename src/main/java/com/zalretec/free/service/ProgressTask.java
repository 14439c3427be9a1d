/*
 * Runs each second on the service's Timer thread and advances playback once a track nears its end.
 */
package com.zalretec.free.service;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
    final PlayerService service;

    ProgressTask(PlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        int duration = service.getDuration();
        int timeLeft = duration - service.getPosition();
        // Example: a duration of 200000 ms and a position of 198700 ms leave 1300 ms, which
        // triggers; a zero duration means there is no player and never triggers.
        if (duration > 0 && timeLeft < (1000 + 500) && !service.nearEndTriggered) {
            service.nearEndTriggered = true;
            service.replayOrAdvance();
        }
    }
}
